package pro.lorvifen.vpn2;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_stat_vpn = 2131165336;
    }

    public static final class id {
        private id() {}

        public static int accountSaveButton = 2131230768;
        public static int accountStatusText = 2131230769;
        public static int accountTokenInput = 2131230770;
        public static int accountUsernameInput = 2131230771;
        public static int addServerButton = 2131230792;
        public static int bottomNavigation = 2131230812;
        public static int connectNowButton = 2131230834;
        public static int connectionDetailText = 2131230835;
        public static int connectionStatusText = 2131230836;
        public static int disconnectNowButton = 2131230865;
        public static int fragmentContainer = 2131230904;
        public static int nav_account = 2131231004;
        public static int nav_connection = 2131231005;
        public static int nav_servers = 2131231006;
        public static int nav_settings = 2131231007;
        public static int selectedServerInfo = 2131231091;
        public static int serverCountryInput = 2131231093;
        public static int serverEndpointInput = 2131231094;
        public static int serverItemSelected = 2131231095;
        public static int serverItemSubtitle = 2131231096;
        public static int serverItemTitle = 2131231097;
        public static int serverNameInput = 2131231098;
        public static int serverStatusText = 2131231099;
        public static int serversRecycler = 2131231100;
        public static int settingsAutoUpdateSwitch = 2131231101;
        public static int settingsE2eeSwitch = 2131231102;
        public static int settingsInsecureSwitch = 2131231103;
        public static int settingsSaveButton = 2131231104;
        public static int settingsStatusText = 2131231105;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131427356;
        public static int fragment_account = 2131427373;
        public static int fragment_connection = 2131427374;
        public static int fragment_servers = 2131427375;
        public static int fragment_settings = 2131427376;
        public static int item_server = 2131427379;
    }

    public static final class menu {
        private menu() {}

        public static int main_bottom_nav = 2131558400;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {}

        public static int Theme_LorvifenVpn2 = 2131755559;
    }
}
