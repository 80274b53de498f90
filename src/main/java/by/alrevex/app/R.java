package by.alrevex.app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int eggplant = 0x7f06003b;
    public static int paper = 0x7f060050;
    private color() {
    }
  }

  public static final class drawable {
    public static int ic_archive_drawer = 0x7f080073;
    public static int ic_back = 0x7f080074;
    public static int ic_bookmark = 0x7f080075;
    public static int ic_camera = 0x7f08007c;
    public static int ic_check = 0x7f08007d;
    public static int ic_chevron_down = 0x7f08007e;
    public static int ic_close = 0x7f08007f;
    public static int ic_consultant = 0x7f080080;
    public static int ic_double_tap = 0x7f080081;
    public static int ic_edit = 0x7f080082;
    public static int ic_family = 0x7f080083;
    public static int ic_flash = 0x7f080084;
    public static int ic_folder = 0x7f080085;
    public static int ic_fridge = 0x7f080086;
    public static int ic_gallery = 0x7f080087;
    public static int ic_keyboard = 0x7f080088;
    public static int ic_launcher_background = 0x7f080089;
    public static int ic_launcher_background_0 = 0x7f08008a;
    public static int ic_launcher_background_1 = 0x7f08008b;
    public static int ic_launcher_background_2 = 0x7f08008c;
    public static int ic_launcher_background_3 = 0x7f08008d;
    public static int ic_launcher_background_4 = 0x7f08008e;
    public static int ic_launcher_background_5 = 0x7f08008f;
    public static int ic_launcher_foreground = 0x7f080090;
    public static int ic_launcher_foreground_0 = 0x7f080091;
    public static int ic_launcher_foreground_1 = 0x7f080092;
    public static int ic_launcher_foreground_2 = 0x7f080093;
    public static int ic_launcher_foreground_3 = 0x7f080094;
    public static int ic_launcher_foreground_4 = 0x7f080095;
    public static int ic_launcher_foreground_5 = 0x7f080096;
    public static int ic_launcher_monochrome = 0x7f080097;
    public static int ic_lock = 0x7f080098;
    public static int ic_long_press = 0x7f080099;
    public static int ic_magnet = 0x7f08009a;
    public static int ic_mic = 0x7f08009b;
    public static int ic_minus = 0x7f08009c;
    public static int ic_notebook = 0x7f08009d;
    public static int ic_plus = 0x7f08009e;
    public static int ic_printer = 0x7f08009f;
    public static int ic_repeat = 0x7f0800a0;
    public static int ic_settings_sliders = 0x7f0800a1;
    public static int ic_share = 0x7f0800a2;
    public static int ic_shelf = 0x7f0800a3;
    public static int ic_stamp = 0x7f0800a4;
    public static int ic_stats = 0x7f0800a5;
    public static int ic_sticky_note = 0x7f0800a6;
    public static int ic_swipe_left = 0x7f0800a7;
    public static int ic_swipe_right = 0x7f0800a8;
    public static int ic_text = 0x7f0800a9;
    public static int ic_trash = 0x7f0800aa;
    public static int ic_warning = 0x7f0800ab;
    public static int tex_endpaper_dots = 0x7f0800bb;
    public static int tex_fridge_enamel = 0x7f0800bc;
    public static int tex_paper_grid = 0x7f0800bd;
    public static int tex_paper_kraft = 0x7f0800be;
    public static int tex_paper_lined = 0x7f0800bf;
    public static int tex_paper_night = 0x7f0800c0;
    public static int tex_paper_plain = 0x7f0800c1;
    public static int tex_stamp_ink_mask = 0x7f0800c2;
    public static int tex_sticky_note = 0x7f0800c3;
    public static int tex_thermal_fade_overlay = 0x7f0800c4;
    public static int tex_thermal_paper = 0x7f0800c5;
    private drawable() {
    }
  }

  public static final class font {
    public static int golos_text_bold = 0x7f090000;
    public static int golos_text_medium = 0x7f090001;
    public static int golos_text_regular = 0x7f090002;
    public static int golos_text_semibold = 0x7f090003;
    public static int ibm_plex_mono_bold = 0x7f090004;
    public static int ibm_plex_mono_medium = 0x7f090005;
    public static int ibm_plex_mono_regular = 0x7f090006;
    public static int ibm_plex_mono_semibold = 0x7f090007;
    public static int literata_italic = 0x7f090008;
    public static int literata_regular = 0x7f090009;
    public static int literata_semibold = 0x7f09000a;
    private font() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_0 = 0x7f0e0001;
    public static int ic_launcher_0_round = 0x7f0e0002;
    public static int ic_launcher_1 = 0x7f0e0003;
    public static int ic_launcher_1_round = 0x7f0e0004;
    public static int ic_launcher_2 = 0x7f0e0005;
    public static int ic_launcher_2_round = 0x7f0e0006;
    public static int ic_launcher_3 = 0x7f0e0007;
    public static int ic_launcher_3_round = 0x7f0e0008;
    public static int ic_launcher_4 = 0x7f0e0009;
    public static int ic_launcher_4_round = 0x7f0e000a;
    public static int ic_launcher_5 = 0x7f0e000b;
    public static int ic_launcher_5_round = 0x7f0e000c;
    public static int ic_launcher_round = 0x7f0e000d;
    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f100020;
    public static int gcm_defaultSenderId = 0x7f100049;
    public static int google_api_key = 0x7f10004d;
    public static int google_app_id = 0x7f10004e;
    public static int google_crash_reporting_api_key = 0x7f10004f;
    public static int google_storage_bucket = 0x7f100050;
    public static int project_id = 0x7f100097;
    private string() {
    }
  }

  public static final class style {
    public static int Theme_Calories = 0x7f110115;
    public static int Theme_Calories_Starting = 0x7f110116;
    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 0x7f130000;
    public static int data_extraction_rules = 0x7f130001;
    public static int file_paths = 0x7f130002;
    private xml() {
    }
  }
}
