package androidx.core;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int alpha = 2130837543;

    public static final int font = 2130837661;

    public static final int fontProviderAuthority = 2130837663;

    public static final int fontProviderCerts = 2130837664;

    public static final int fontProviderFetchStrategy = 2130837665;

    public static final int fontProviderFetchTimeout = 2130837666;

    public static final int fontProviderPackage = 2130837667;

    public static final int fontProviderQuery = 2130837668;

    public static final int fontStyle = 2130837669;

    public static final int fontVariationSettings = 2130837670;

    public static final int fontWeight = 2130837671;

    public static final int ttcIndex = 2130837873;

    private attr() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2130968691;

    public static final int notification_icon_bg_color = 2130968692;

    public static final int ripple_material_light = 2130968704;

    public static final int secondary_text_default_material_light = 2130968706;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131034196;

    public static final int compat_button_inset_vertical_material = 2131034197;

    public static final int compat_button_padding_horizontal_material = 2131034198;

    public static final int compat_button_padding_vertical_material = 2131034199;

    public static final int compat_control_corner_material = 2131034200;

    public static final int compat_notification_large_icon_max_height = 2131034201;

    public static final int compat_notification_large_icon_max_width = 2131034202;

    public static final int notification_action_icon_size = 2131034254;

    public static final int notification_action_text_size = 2131034255;

    public static final int notification_big_circle_margin = 2131034256;

    public static final int notification_content_margin_start = 2131034257;

    public static final int notification_large_icon_height = 2131034258;

    public static final int notification_large_icon_width = 2131034259;

    public static final int notification_main_column_padding_top = 2131034260;

    public static final int notification_media_narrow_margin = 2131034261;

    public static final int notification_right_icon_size = 2131034262;

    public static final int notification_right_side_padding_top = 2131034263;

    public static final int notification_small_icon_background_padding = 2131034264;

    public static final int notification_small_icon_size_as_large = 2131034265;

    public static final int notification_subtext_size = 2131034266;

    public static final int notification_top_pad = 2131034267;

    public static final int notification_top_pad_large_text = 2131034268;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131099870;

    public static final int notification_bg = 2131099871;

    public static final int notification_bg_low = 2131099872;

    public static final int notification_bg_low_normal = 2131099873;

    public static final int notification_bg_low_pressed = 2131099874;

    public static final int notification_bg_normal = 2131099875;

    public static final int notification_bg_normal_pressed = 2131099876;

    public static final int notification_icon_background = 2131099877;

    public static final int notification_template_icon_bg = 2131099878;

    public static final int notification_template_icon_low_bg = 2131099879;

    public static final int notification_tile_bg = 2131099880;

    public static final int notify_panel_notification_icon_bg = 2131099881;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 2131165199;

    public static final int action_divider = 2131165201;

    public static final int action_image = 2131165205;

    public static final int action_text = 2131165214;

    public static final int actions = 2131165216;

    public static final int async = 2131165230;

    public static final int blocking = 2131165242;

    public static final int chronometer = 2131165300;

    public static final int forever = 2131165373;

    public static final int icon = 2131165391;

    public static final int icon_group = 2131165392;

    public static final int info = 2131165397;

    public static final int italic = 2131165407;

    public static final int line1 = 2131165423;

    public static final int line3 = 2131165424;

    public static final int normal = 2131165461;

    public static final int notification_background = 2131165462;

    public static final int notification_main_column = 2131165463;

    public static final int notification_main_column_container = 2131165464;

    public static final int right_icon = 2131165507;

    public static final int right_side = 2131165508;

    public static final int tag_transition_group = 2131165589;

    public static final int tag_unhandled_key_event_manager = 2131165590;

    public static final int tag_unhandled_key_listeners = 2131165591;

    public static final int text = 2131165596;

    public static final int text2 = 2131165597;

    public static final int time = 2131165609;

    public static final int title = 2131165611;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131230725;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131296360;

    public static final int notification_action_tombstone = 2131296361;

    public static final int notification_template_custom_big = 2131296368;

    public static final int notification_template_icon_group = 2131296369;

    public static final int notification_template_part_chronometer = 2131296373;

    public static final int notification_template_part_time = 2131296374;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131558688;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131624180;

    public static final int TextAppearance_Compat_Notification_Info = 2131624181;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131624183;

    public static final int TextAppearance_Compat_Notification_Time = 2131624186;

    public static final int TextAppearance_Compat_Notification_Title = 2131624188;

    public static final int Widget_Compat_NotificationActionContainer = 2131624305;

    public static final int Widget_Compat_NotificationActionText = 2131624306;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = {
      16843173, 16843551, 2130837543
    };

    public static final int ColorStateListItem_alpha = 2;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int[] FontFamily = {
      2130837663, 2130837664, 2130837665, 2130837666, 2130837667, 2130837668
    };

    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130837661, 2130837669, 2130837670, 2130837671, 2130837873
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] GradientColor = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static final int[] GradientColorItem = {
      16843173, 16844052
    };

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    private styleable() {
    }
  }
}
