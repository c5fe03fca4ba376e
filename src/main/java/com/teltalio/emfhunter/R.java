package com.teltalio.emfhunter;

/* Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {
	}

	public static final class dimen {
		private dimen() {
		}

		public static int activity_horizontal_margin = 2130968576;
		public static int activity_vertical_margin = 2130968577;
	}

	public static final class drawable {
		private drawable() {
		}

		public static int black_linen = 2131034114;
		public static int gauge = 2131034134;
		public static int ic_launcher = 2131034137;
		public static int needle = 2131034138;
		public static int red_led_off = 2131034151;
		public static int red_led_on = 2131034152;
		public static int splash = 2131034153;
		public static int title = 2131034154;
		public static int title_bg = 2131034155;
	}

	public static final class id {
		private id() {
		}

		public static int action_about = 2131099682;
		public static int action_settings = 2131099686;
		public static int action_support = 2131099687;
		public static int action_version = 2131099689;
		public static int adView = 2131099691;
		public static int graph1 = 2131099719;
		public static int imageView1 = 2131099723;
		public static int imageView2 = 2131099724;
		public static int imageView3 = 2131099725;
		public static int imageView4 = 2131099726;
		public static int imageView5 = 2131099727;
		public static int imgLogo = 2131099728;
		public static int meterImage = 2131099737;
		public static int needleImage = 2131099738;
		public static int textView_graph = 2131099765;
		public static int textView_led = 2131099766;
		public static int textView_meter = 2131099767;
		public static int webView1 = 2131099772;
	}

	public static final class layout {
		private layout() {
		}

		public static int activity_graph = 2131230720;
		public static int activity_led = 2131230721;
		public static int activity_main = 2131230722;
		public static int activity_meter = 2131230723;
		public static int activity_splash = 2131230724;
	}

	public static final class menu {
		private menu() {
		}

		public static int main = 2131296256;
	}

	public static final class string {
		private string() {
		}

		public static int about_name = 2131361792;
		public static int about_text = 2131361793;
		public static int action_about = 2131361794;
		public static int action_refresh = 2131361795;
		public static int action_settings = 2131361796;
		public static int action_support = 2131361797;
		public static int action_version = 2131361798;
		public static int app_compatibility_url = 2131361800;
		public static int app_name = 2131361801;
		public static int app_url = 2131361802;
		public static int graph_button = 2131361825;
		public static int led_button = 2131361826;
		public static int meter_button = 2131361827;
		public static int support_url = 2131361849;
		public static int version_name = 2131361850;
		public static int version_text = 2131361851;
	}

	public static final class style {
		private style() {
		}

		public static int AppBaseTheme = 2131427328;
		public static int AppTheme = 2131427329;
	}
}
