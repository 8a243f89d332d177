/*
 * An immutable programme guide entry. start and end are strings, and the test parses them as
 * numbers to check a listing's length.
 */
package model;

public class EpgListing {
    public final String title;
    public final String start;
    public final String end;

    public EpgListing(String title, String start, String end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
