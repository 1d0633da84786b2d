import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Copies the sources that are in the build into one source root, leaving out those named in the
 * out-of-build list. Run as a single-file program by exec-maven-plugin in generate-sources.
 *
 * <p>The list holds one path a line, relative to SRC_DIR, then its reason after a {@code #};
 * a path that ends with {@code /} stands for everything below it. Blank lines and lines that
 * start with {@code #} are skipped.
 *
 * Arguments: SRC_DIR LIST OUT_DIR
 */
public class BuildSources {
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            throw new IllegalArgumentException("usage: SRC_DIR LIST OUT_DIR");
        }
        Path src = Paths.get(args[0]);
        Path out = Paths.get(args[2]);
        List<String> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String path = line.replaceFirst("#.*", "").trim();
            if (!path.isEmpty()) {
                excluded.add(path);
            }
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
        int copied = 0;
        int left = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (!rel.endsWith(".java") && !rel.endsWith(".kt")) {
                    continue;
                }
                if (isExcluded(rel, excluded)) {
                    left++;
                    continue;
                }
                Path target = out.resolve(rel);
                Files.createDirectories(target.getParent());
                Files.copy(p, target, StandardCopyOption.COPY_ATTRIBUTES);
                copied++;
            }
        }
        System.out.println("BuildSources: " + copied + " sources in the build, " + left + " out of it (" + args[1] + ")");
    }

    private static boolean isExcluded(String rel, List<String> excluded) {
        for (String e : excluded) {
            if (e.endsWith("/") ? rel.startsWith(e) : rel.equals(e)) {
                return true;
            }
        }
        return false;
    }
}
