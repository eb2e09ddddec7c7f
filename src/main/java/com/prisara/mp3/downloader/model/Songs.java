package com.prisara.mp3.downloader.model;

/**
 * One search result: the song's name, artist, play time and the link to its file.
 */
public class Songs {
    private String songname;
    private String artistname;
    /**
     * Kept as served text, e.g. "3:41"; nothing parses it.
     */
    private String time;
    private String link;

    public Songs(String songname, String artistname, String time, String link) {
        this.songname = songname;
        this.artistname = artistname;
        this.time = time;
        this.link = link;
    }

    public String getSongname() {
        return songname;
    }

    public String getArtistname() {
        return artistname;
    }

    public String getTime() {
        return time;
    }

    /**
     * The same link is the play stream and the download URL.
     */
    public String getLink() {
        return link;
    }
}
