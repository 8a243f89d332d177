/*
 * A mutable holder for one download's fields, matching the download_movie columns.
 */
package model;

public class DownloadMovieItem {
    public String streamId;
    public String name;
    public String streamIcon;
    public String videoUrl;
    public String container;
    public String tempName;
}
