package config;

/** Settings, read once; app.api.url is where the app message comes from. */
public final class AppConfig {
    public static final String apiUrl = System.getProperty("app.api.url", "https://service.example/api.php");
    public static int configState = 1;
}
