/*
 * Parses each line of the file named by the first argument into a FileMapping pair and collects
 * the pairs in a set. It then builds one processor from the default Jetifier config and runs a
 * single transform call over the whole set.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/** Build step: rewrites Support-library AARs to AndroidX. Argument: a file of "from\tto" lines. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Set<FileMapping> files = new HashSet<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] p = line.split("\t");
            // A line with fewer or more than two tab-separated fields is skipped without error; a
            // blank line is one example.
            if (p.length == 2) files.add(new FileMapping(new File(p[0]), new File(p[1])));
        }
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(files, true, false);
    }
}
