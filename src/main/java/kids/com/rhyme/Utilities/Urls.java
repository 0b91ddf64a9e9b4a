package kids.com.rhyme.Utilities;

public class Urls {
    public static final String API_KEY = "YOUR_API_KEY";
    // appended to a playlistItems request after its playlistId
    public static final String fetchDataPart2 = "&maxResults=50&key=" + API_KEY;
    public static final String STORIES = "https://www.jasonbase.com/things/mXkd.json";
    // followed by a package name
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
}
