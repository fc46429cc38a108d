/*
 * Parses dotted version numbers into a list of non-negative integers, orders them, and picks files
 * whose names carry a version. compareTo and the isX helpers read parts through get, which gives
 * -1 for a missing part. The file finders walk a directory tree, map each file name to a Version
 * through VERSION_PATTERN, and take the largest or the smallest larger one. No method changes the
 * parsed parts after construction.
 */
package de.landador.walter.misc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Version implements Comparable<Version> {

    /**
     * Finds a "v" followed by two to four dot-separated numbers anywhere in a name; group 1 holds
     * the numbers without the "v", e.g. "app-v1.2.3.jar" gives "1.2.3".
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("v(\\d+\\.\\d+(\\.\\d+)?(\\.\\d+)?)");

    private static final int MAJOR = 0;
    private static final int MINOR = 1;
    private static final int PATCH = 2;
    private static final int BUILD = 3;

    private List<Integer> numbers = new ArrayList<>();
    private final int size;

    public Version(String versionNumber) {
        if (versionNumber == null) {
            versionNumber = "";
        }
        // Parts that are not non-negative ints are dropped, not kept as placeholders, so "1.x.3"
        // becomes 1.3 with size 2, and null or "" gives size 0.
        String[] split = versionNumber.split("\\.");
        for (String aSplit : split) {
            int number = read(aSplit);
            if (number > -1) {
                numbers.add(number);
            }
        }
        size = numbers.size();
    }

    public boolean isDeveloperVersion() {
        return size == 4
                && getMajor() == 999
                && getMinor() == 999
                && getPatch() == 999
                && getBuild() == 999;
    }

    public boolean notDeveloperVersion() {
        return !isDeveloperVersion();
    }

    public static Version build(String versionNumber) {
        return new Version(versionNumber);
    }

    /**
     * Negative when oldVersion is lower, e.g. compare("1.2", "1.10") is negative because parts
     * compare as numbers, not as text.
     */
    public static int compare(String oldVersion, String newVersion) {
        return build(oldVersion)
                .compareTo(build(newVersion));
    }

    public static Optional<Path> findLatest(Path path) throws IOException {
        if (path == null) {
            return Optional.empty();
        }
        try (Stream<Path> walker = Files.walk(path)) {
            // Files.walk includes the root and any directories; a name without a version maps to
            // an empty Version, which is lower than any versioned one, so such a path wins only
            // when no name carries a version.
            return walker
                    .max(Comparator
                            .comparing(Version::map));
        }
    }

    public static Optional<Path> findLatest(Path path, String extension) throws IOException {
        if (path == null) {
            return Optional.empty();
        }
        if (extension == null || extension.trim().isEmpty()) {
            return findLatest(path);
        }

        try (Stream<Path> walker = Files.walk(path)) {
            // The whole path string must end with extension exactly as given, so ".jar" excludes
            // "x.jar.bak" and letter case matters.
            return walker
                    .filter(foundPath -> foundPath.toString().endsWith(extension))
                    .max(Comparator
                            .comparing(Version::map));
        }
    }

    public static Optional<Path> findNext(Path path, String extension, String version) throws IOException {
        if (path == null) {
            return Optional.empty();
        }
        // Without an extension, files of any extension count.
        final boolean anyExtension = extension == null || extension.trim().isEmpty();

        try (Stream<Path> walker = Files.walk(path)) {
            // Keeps versions strictly above version and takes the lowest, e.g. files v1.0, v1.2
            // and v2.0 with version "1.0" give v1.2; with none above, the result is empty.
            return walker
                    .filter(foundPath -> anyExtension || foundPath.toString().endsWith(extension))
                    .filter(foundPath -> map(foundPath).isGreaterThan(version))
                    .min(Comparator
                            .comparing(Version::map));
        }
    }

    /**
     * Only the file name is searched, not the directory part, and only its first match is used.
     */
    public static Version map(Path path) {
        if (path == null) {
            return new Version(null);
        }
        String version = null;
        Matcher matcher = VERSION_PATTERN.matcher(path.getFileName().toString());
        if (matcher.find()) {
            version = matcher.group(1);
        }
        return new Version(version);
    }

    public int get(int index) {
        // Out of range, including a negative index, reads -1, which is lower than any stored part,
        // so a shorter version compares lower at its first missing position.
        int result = -1;
        if (index >= 0 && index < size) {
            result = numbers.get(index);
        }
        return result;
    }

    public int getSize() {
        return size;
    }

    public int getMajor() {
        return get(MAJOR);
    }

    public int getMinor() {
        return get(MINOR);
    }

    public int getPatch() {
        return get(PATCH);
    }

    public int getBuild() {
        return get(BUILD);
    }

    public boolean isGreaterThan(String versionNumber) {
        return isGreaterThan(Version.build(versionNumber));
    }

    public boolean isGreaterOrEqualThan(String versionNumber) {
        return isGreaterOrEqualThan(Version.build(versionNumber));
    }

    public boolean isEqual(String versionNumber) {
        return isEqual(Version.build(versionNumber));
    }

    public boolean isLessThan(String versionNumber) {
        return isLessThan(Version.build(versionNumber));
    }

    public boolean isLessOrEqualThan(String versionNumber) {
        return isLessOrEqualThan(Version.build(versionNumber));
    }

    public boolean isGreaterThan(Version version) {
        return compareTo(version) > 0;
    }

    public boolean isGreaterOrEqualThan(Version version) {
        return compareTo(version) >= 0;
    }

    public boolean isEqual(Version version) {
        return compareTo(version) == 0;
    }

    public boolean isLessThan(Version version) {
        return compareTo(version) < 0;
    }

    public boolean isLessOrEqualThan(Version version) {
        return compareTo(version) <= 0;
    }

    public boolean isMajorUpdate(Version version) {
        // A null version counts as an update. The checks are exclusive by level, e.g. 2.0 against
        // 1.9 is a major but not a minor update, and the build part is not checked by any of them.
        return version == null
                || getMajor() > version.getMajor();
    }

    public boolean isMinorUpdate(Version version) {
        return version == null
                || (getMajor() == version.getMajor() && getMinor() > version.getMinor());
    }

    public boolean isPatchUpdate(Version version) {
        return version == null
                || (getMajor() == version.getMajor() && getMinor() == version.getMinor() && getPatch() > version.getPatch());
    }

    @Override
    public int compareTo(Version o) {
        if (o == null) {
            throw new NullPointerException("A version should be defined.");
        }
        int result = 0;

        int length = getSize();
        if (length < o.getSize()) {
            length = o.getSize();
        }

        // Both sides without parts are equal.
        if (length <= 0) {
            result = Integer.compare(getSize(), o.getSize());
        } else {
            // The longer of the two is compared, a missing part reading -1 through get, and the
            // first differing part decides. For example, "1.2" is less than "1.2.5".
            for (int i = 0; i < length; i++) {
                if (result == 0) {
                    result = Integer.compare(get(i), o.get(i));
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Prints only the kept parts, so "1.x.3" prints as "1.3" and an empty version as an empty
        // string.
        for (Integer number : numbers) {
            if (result.length() > 0) {
                result.append(".");
            }
            if (number > -1) {
                result.append(number);
            }
        }
        return result.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Version version = (Version) o;
        // Stored parts are never below zero, so lists of different length always meet a -1 against
        // a real part in compareTo; equals and compareTo therefore agree, e.g. 1.2 and 1.2.0 are
        // neither equal nor compare to 0.
        return numbers.equals(version.numbers);
    }

    @Override
    public int hashCode() {
        return numbers.hashCode();
    }

    private int read(String number) {
        // Any text Integer.parseInt rejects, such as "3-beta" or an overflowing "99999999999",
        // reads -1 and is then dropped by the constructor.
        int result = -1;
        if (number == null) {
            return result;
        }
        try {
            result = Integer.parseInt(number);
        } catch (NumberFormatException ex) {
            result = -1;
        }
        return result;
    }

}
