package net.aihelp.config;

/**
 * Stand-in for AIHelp's user info.
 */
public class UserConfig {
    private final String userId;
    private final String userName;
    private final String userTags;
    private final String customData;

    private UserConfig(String userId, String userName, String userTags, String customData) {
        this.userId = userId;
        this.userName = userName;
        this.userTags = userTags;
        this.customData = customData;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " userName=" + userName + " userTags=" + userTags + " customData=" + customData;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String userTags;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(userId, userName, userTags, customData);
        }
    }
}
