package backend;

/**
 * One area of the backend stand-in (users, lessons, library, VOD, ...): it registers the paths that
 * area's Retrofit interfaces name. Areas keep no state of their own; their records live in the
 * {@link Store}. Each area is listed once in {@code BackendServer.AREAS}.
 */
public interface Area {

    void register(BackendServer server);
}
