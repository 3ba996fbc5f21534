package com.aldetix.mitsfaculty;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int attitude_choices = 2130903040;
        public static int metric_choices = 2130903041;
        public static int student_category_choices = 2130903042;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099681;
        public static int brick_red_dark = 2131099682;
        public static int brick_red_light = 2131099683;
        public static int brick_red_primary = 2131099684;
        public static int error_red = 2131099754;
        public static int form_box_stroke = 2131099757;
        public static int form_hint_text = 2131099758;
        public static int glass_navy_bg = 2131099759;
        public static int glass_red_bg = 2131099760;
        public static int glass_red_border = 2131099761;
        public static int glass_white_bg = 2131099762;
        public static int glass_white_border = 2131099763;
        public static int light_gray = 2131099766;
        public static int muted_gray = 2131100607;
        public static int navy_blue_accent = 2131100608;
        public static int navy_blue_dark = 2131100609;
        public static int navy_blue_light = 2131100610;
        public static int navy_blue_secondary = 2131100611;
        public static int success_green = 2131100628;
        public static int white = 2131100637;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_logo = 2131230840;
        public static int button_gradient = 2131230851;
        public static int glass_card_navy = 2131230876;
        public static int glass_card_red = 2131230877;
        public static int glass_card_white = 2131230878;
        public static int ic_launcher_background = 2131230893;
        public static int ic_launcher_foreground = 2131230894;
        public static int ic_menu_hamburger = 2131230898;
        public static int mits_logo = 2131230985;
    }

    public static final class id {
        private id() {
        }

        public static int action_about = 2131296308;
        public static int action_logout = 2131296320;
        public static int btnCancel = 2131296365;
        public static int btnChooseFile = 2131296366;
        public static int btnChooseProof = 2131296367;
        public static int btnChooseScopus = 2131296368;
        public static int btnDetailClose = 2131296369;
        public static int btnDownloadProof = 2131296370;
        public static int btnFormCancel = 2131296371;
        public static int btnFormSave = 2131296372;
        public static int btnLogin = 2131296373;
        public static int btnMentoringComments = 2131296374;
        public static int btnProfileSave = 2131296375;
        public static int btnResolveDoi = 2131296376;
        public static int btnSave = 2131296377;
        public static int btnUpdateApp = 2131296378;
        public static int commentsLoader = 2131296402;
        public static int container = 2131296406;
        public static int drawerLayout = 2131296449;
        public static int etAdminDuty = 2131296466;
        public static int etAdvLearner = 2131296467;
        public static int etCoAttainment = 2131296468;
        public static int etDepression = 2131296469;
        public static int etDetailComment = 2131296470;
        public static int etDigitalContent = 2131296471;
        public static int etExtraInterest = 2131296472;
        public static int etHIndex = 2131296473;
        public static int etHealthCondition = 2131296474;
        public static int etMentoring = 2131296475;
        public static int etPassPercent = 2131296476;
        public static int etQuestionBank = 2131296477;
        public static int etRating = 2131296478;
        public static int etRemedial = 2131296479;
        public static int fabAdd = 2131296483;
        public static int fabAddComment = 2131296484;
        public static int fabAddPbas = 2131296485;
        public static int ivProfilePhoto = 2131296538;
        public static int ivProofCheck = 2131296539;
        public static int ivScopusCheck = 2131296540;
        public static int ivStudentPhoto = 2131296541;
        public static int ivUploadCheck = 2131296542;
        public static int ivUserAvatar = 2131296543;
        public static int layoutDoiPreview = 2131296548;
        public static int layoutDropdown1 = 2131296549;
        public static int layoutDropdown2 = 2131296550;
        public static int layoutDropdown3 = 2131296551;
        public static int layoutExpired = 2131296552;
        public static int layoutKpiCard = 2131296553;
        public static int layoutProofBadge = 2131296554;
        public static int layoutStatsGrid = 2131296555;
        public static int layoutTableCard = 2131296556;
        public static int layoutUpload = 2131296557;
        public static int loader = 2131296567;
        public static int nav_consultancies = 2131296632;
        public static int nav_dashboard = 2131296633;
        public static int nav_events_attended = 2131296634;
        public static int nav_events_conducted = 2131296635;
        public static int nav_funded_programs = 2131296636;
        public static int nav_mentees = 2131296637;
        public static int nav_notifications = 2131296638;
        public static int nav_patents = 2131296639;
        public static int nav_pbas = 2131296640;
        public static int nav_profile = 2131296641;
        public static int nav_projects = 2131296642;
        public static int nav_publications = 2131296643;
        public static int nav_startups = 2131296644;
        public static int navigationView = 2131296645;
        public static int pbLoading = 2131296701;
        public static int pbResolve = 2131296702;
        public static int pbasLoader = 2131296703;
        public static int pbasTableContainer = 2131296704;
        public static int profileLoader = 2131296711;
        public static int progressBar = 2131296712;
        public static int recyclerView = 2131296719;
        public static int recyclerViewComments = 2131296720;
        public static int spinnerAttitude = 2131296770;
        public static int spinnerClassRegularity = 2131296771;
        public static int spinnerDropdown1 = 2131296772;
        public static int spinnerDropdown2 = 2131296773;
        public static int spinnerDropdown3 = 2131296774;
        public static int spinnerEffortInStudies = 2131296775;
        public static int spinnerExamPerformance = 2131296776;
        public static int spinnerExtraCurricular = 2131296777;
        public static int spinnerIndexing = 2131296778;
        public static int spinnerMitsAffil = 2131296779;
        public static int spinnerMotivationLevel = 2131296780;
        public static int spinnerPubltype = 2131296781;
        public static int spinnerPunctuality = 2131296782;
        public static int spinnerQuartile = 2131296783;
        public static int spinnerStudentCategory = 2131296784;
        public static int studentLoader = 2131296804;
        public static int swipeRefreshLayout = 2131296808;
        public static int tableInfo = 2131296810;
        public static int tablePbasBreakdown = 2131296811;
        public static int tietAuthors = 2131296843;
        public static int tietDate = 2131296844;
        public static int tietDoi = 2131296845;
        public static int tietField1 = 2131296846;
        public static int tietField2 = 2131296847;
        public static int tietField3 = 2131296848;
        public static int tietField4 = 2131296849;
        public static int tietIsbn = 2131296850;
        public static int tietIssn = 2131296851;
        public static int tietIssue = 2131296852;
        public static int tietJournal = 2131296853;
        public static int tietLinkToPaper = 2131296854;
        public static int tietPage = 2131296855;
        public static int tietPassword = 2131296856;
        public static int tietProfileAddress = 2131296857;
        public static int tietProfileMitsEmail = 2131296858;
        public static int tietProfileMobile = 2131296859;
        public static int tietProfilePersonalEmail = 2131296860;
        public static int tietPublDate = 2131296861;
        public static int tietStartDate = 2131296862;
        public static int tietTitle = 2131296863;
        public static int tietUsername = 2131296864;
        public static int tietVol = 2131296865;
        public static int tilAuthors = 2131296866;
        public static int tilDate = 2131296867;
        public static int tilDoi = 2131296868;
        public static int tilField1 = 2131296869;
        public static int tilField2 = 2131296870;
        public static int tilField3 = 2131296871;
        public static int tilField4 = 2131296872;
        public static int tilIsbn = 2131296873;
        public static int tilIssn = 2131296874;
        public static int tilIssue = 2131296875;
        public static int tilJournal = 2131296876;
        public static int tilLinkToPaper = 2131296877;
        public static int tilPage = 2131296878;
        public static int tilPassword = 2131296879;
        public static int tilProfileAddress = 2131296880;
        public static int tilProfileMobile = 2131296881;
        public static int tilProfilePersonalEmail = 2131296882;
        public static int tilPublDate = 2131296883;
        public static int tilStartDate = 2131296884;
        public static int tilTitle = 2131296885;
        public static int tilUsername = 2131296886;
        public static int tilVol = 2131296887;
        public static int toolbar = 2131296893;
        public static int toolbarComments = 2131296894;
        public static int toolbarStudent = 2131296895;
        public static int tvAttachedFileName = 2131296911;
        public static int tvCardDate = 2131296912;
        public static int tvCardSubtitle = 2131296913;
        public static int tvCardTitle = 2131296914;
        public static int tvDashboardAcademicYear = 2131296915;
        public static int tvDetailTitle = 2131296916;
        public static int tvDropdownLabel1 = 2131296917;
        public static int tvDropdownLabel2 = 2131296918;
        public static int tvDropdownLabel3 = 2131296919;
        public static int tvEmptyMessage = 2131296920;
        public static int tvFormTitle = 2131296921;
        public static int tvHeaderUserName = 2131296922;
        public static int tvHeaderUserRole = 2131296923;
        public static int tvLoginVersion = 2131296924;
        public static int tvNoComments = 2131296925;
        public static int tvProfileAcadExp = 2131296926;
        public static int tvProfileDegree = 2131296927;
        public static int tvProfileDegreeInstitute = 2131296928;
        public static int tvProfileDesignation = 2131296929;
        public static int tvProfileDob = 2131296930;
        public static int tvProfileEmpId = 2131296931;
        public static int tvProfileGender = 2131296932;
        public static int tvProfileIndExp = 2131296933;
        public static int tvProfileInstDepartment = 2131296934;
        public static int tvProfileInstDesignation = 2131296935;
        public static int tvProfileJoinDate = 2131296936;
        public static int tvProfileName = 2131296937;
        public static int tvProfileOfficePhone = 2131296938;
        public static int tvProfileOrcidId = 2131296939;
        public static int tvProfileResearcherId = 2131296940;
        public static int tvProfileScopusId = 2131296941;
        public static int tvProfileSpecialisation = 2131296942;
        public static int tvProfileTeacherId = 2131296943;
        public static int tvProfileVidwanId = 2131296944;
        public static int tvProofName = 2131296945;
        public static int tvResolvedAuthors = 2131296946;
        public static int tvResolvedJournal = 2131296947;
        public static int tvResolvedTitle = 2131296948;
        public static int tvScopusName = 2131296949;
        public static int tvStatAtal = 2131296950;
        public static int tvStatConsultancies = 2131296951;
        public static int tvStatEventsOrganized = 2131296952;
        public static int tvStatExtensionWorks = 2131296953;
        public static int tvStatFdp = 2131296954;
        public static int tvStatNep = 2131296955;
        public static int tvStatNptel = 2131296956;
        public static int tvStatOtherAchievements = 2131296957;
        public static int tvStatPatents = 2131296958;
        public static int tvStatProjects = 2131296959;
        public static int tvStatPublications = 2131296960;
        public static int tvStatStartups = 2131296961;
        public static int tvStudentDept = 2131296962;
        public static int tvStudentEmail = 2131296963;
        public static int tvStudentGender = 2131296964;
        public static int tvStudentMobile = 2131296965;
        public static int tvStudentName = 2131296966;
        public static int tvStudentRoll = 2131296967;
        public static int tvStudentYear = 2131296968;
        public static int tvVerifiedTotalPoints = 2131296969;
        public static int tvVersionCode = 2131296970;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_gatekeeper = 2131492892;
        public static int activity_login = 2131492893;
        public static int activity_main = 2131492894;
        public static int activity_mentoring_comments = 2131492895;
        public static int activity_student_detail = 2131492896;
        public static int dialog_add_mentoring_comment = 2131492913;
        public static int dialog_add_pbas = 2131492914;
        public static int dialog_generic_form = 2131492915;
        public static int dialog_pub_with_doi = 2131492916;
        public static int dialog_pub_without_doi = 2131492917;
        public static int dialog_record_detail = 2131492918;
        public static int fragment_dashboard = 2131492919;
        public static int fragment_list_layout = 2131492920;
        public static int fragment_pbas_table = 2131492921;
        public static int fragment_profile = 2131492922;
        public static int item_card = 2131492925;
        public static int nav_header_main = 2131492983;
        public static int spinner_dropdown_item = 2131492993;
        public static int spinner_item = 2131492994;
    }

    public static final class menu {
        private menu() {
        }

        public static int drawer_menu = 2131623936;
        public static int toolbar_menu = 2131623937;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886108;
        public static int default_notification_channel_id = 2131886150;
        public static int gcm_defaultSenderId = 2131886157;
        public static int google_api_key = 2131886158;
        public static int google_app_id = 2131886159;
        public static int google_crash_reporting_api_key = 2131886160;
        public static int google_storage_bucket = 2131886161;
        public static int project_id = 2131886290;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_AldeTixMITSFaculty = 2131952295;
        public static int Widget_App_TextInputLayout_OutlinedBox = 2131952626;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;
    }
}
