/*
 * Process-wide mutable static strings shared by the plug-in: SDK ids and tokens used at start-up
 * and when tracking, and the current player's fields.
 */
package refClass;

/**
 * The game's settings (placeholders that a game replaces with its own) and the role that the game last reported.
 */
public class GameData {
    /**
     * sdkType and channelId are what initSdkType and initChannelId return, and both are added to
     * login results.
     */
    public static String sdkType = "google";
    public static String channelId = "channel_id";
    public static String adjustAppToken = "adjust_app_token";
    public static String adjustCreate = "adjust_create_token";
    public static String adjustLogin = "adjust_login_token";
    public static String tapDBClientId = "tapdb_client_id";
    public static String talkingData_app_id = "talkingdata_app_id";
    public static String talkingData_channel_id = "talkingdata_channel_id";
    public static String aiHelpAppKey = "aihelp_app_key";
    public static String aiHelpAppDomain = "aihelp_app_domain";
    public static String aiHelpAppId = "aihelp_app_id";
    public static String appLovinRewardedAdUnitId = "applovin_rewarded_ad_unit_id";

    /**
     * Player fields start empty; setCacheUserId writes userid, as GameJobsTest checks.
     */
    public static String userid = "";
    public static String userName = "";
    public static String roleName = "";
    public static String roleId = "";
    public static String roleLevel = "";
    public static String vipLevel = "";
    public static String serverName = "";
    public static String serverId = "";
}
