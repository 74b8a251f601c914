// Stand-in for the K4LVideoTrimmer library's OnK4LVideoListener
// (life.knowledge4.videotrimmer.interfaces), which no registry serves: told when the trimmer's
// video is ready to play.
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
