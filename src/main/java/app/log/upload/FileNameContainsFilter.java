/*
 * Accepts directory entries whose name contains the given keyword anywhere, matched
 * case-sensitively; it is used to pick old log files for deletion.
 */
package app.log.upload;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameContainsFilter implements FilenameFilter {
    public final String keyword;

    public FileNameContainsFilter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.contains(keyword);
    }
}
