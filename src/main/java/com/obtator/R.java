package com.obtator;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 0x7f030000;
    public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;
    public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
    public static int preloaded_fonts = 0x7f030004;
  }

  public static final class color {
    private color() {}

    public static int primary = 0x7f0603be;
    public static int white = 0x7f060446;
  }

  public static final class drawable {
    private drawable() {}

    public static int ad = 0x7f080087;
    public static int ae = 0x7f080088;
    public static int af = 0x7f080089;
    public static int ag = 0x7f08008a;
    public static int ai = 0x7f08008b;
    public static int al = 0x7f08008c;
    public static int am = 0x7f08008d;
    public static int ao = 0x7f08008e;
    public static int aq = 0x7f08008f;
    public static int ar = 0x7f080090;
    public static int as = 0x7f080091;
    public static int at = 0x7f080092;
    public static int au = 0x7f080093;
    public static int aw = 0x7f080097;
    public static int ax = 0x7f080098;
    public static int az = 0x7f080099;
    public static int ba = 0x7f08009a;
    public static int bb = 0x7f08009b;
    public static int bd = 0x7f08009c;
    public static int be = 0x7f08009d;
    public static int bf = 0x7f08009e;
    public static int bg = 0x7f08009f;
    public static int bh = 0x7f0800a0;
    public static int bi = 0x7f0800a1;
    public static int bj = 0x7f0800a2;
    public static int bl = 0x7f0800a3;
    public static int bm = 0x7f0800a4;
    public static int bn = 0x7f0800a5;
    public static int bo = 0x7f0800a6;
    public static int bq = 0x7f0800a7;
    public static int br = 0x7f0800a8;
    public static int bs = 0x7f0800a9;
    public static int bt = 0x7f0800aa;
    public static int bv = 0x7f0800b3;
    public static int bw = 0x7f0800b4;
    public static int by = 0x7f0800b5;
    public static int bz = 0x7f0800b6;
    public static int ca = 0x7f0800b7;
    public static int cc = 0x7f0800b8;
    public static int cd = 0x7f0800b9;
    public static int cf = 0x7f0800ba;
    public static int cg = 0x7f0800bb;
    public static int ch = 0x7f0800bc;
    public static int ci = 0x7f0800bd;
    public static int ck = 0x7f0800be;
    public static int cl = 0x7f0800bf;
    public static int cm = 0x7f0800c0;
    public static int cn = 0x7f0800c1;
    public static int co = 0x7f0800c2;
    public static int cr = 0x7f0800d6;
    public static int cu = 0x7f0800d7;
    public static int cv = 0x7f0800d8;
    public static int cw = 0x7f0800d9;
    public static int cx = 0x7f0800da;
    public static int cy = 0x7f0800db;
    public static int cz = 0x7f0800dc;
    public static int de = 0x7f0800dd;
    public static int dj = 0x7f0800e3;
    public static int dk = 0x7f0800e4;
    public static int dm = 0x7f0800e5;
    public static int do_fix = 0x7f0800e6;
    public static int dz = 0x7f0800e7;
    public static int ec = 0x7f0800e8;
    public static int ee = 0x7f0800e9;
    public static int eg = 0x7f0800ea;
    public static int eh = 0x7f0800eb;
    public static int er = 0x7f0800ec;
    public static int es = 0x7f0800ed;
    public static int et = 0x7f0800ee;
    public static int fi = 0x7f08013e;
    public static int fj = 0x7f08013f;
    public static int fk = 0x7f080140;
    public static int fm = 0x7f080141;
    public static int fo = 0x7f080142;
    public static int fr = 0x7f080143;
    public static int ga = 0x7f080144;
    public static int gb = 0x7f080145;
    public static int gd = 0x7f080146;
    public static int ge = 0x7f080147;
    public static int gf = 0x7f080148;
    public static int gg = 0x7f080149;
    public static int gh = 0x7f08014a;
    public static int gi = 0x7f08014b;
    public static int gl = 0x7f08014c;
    public static int gm = 0x7f08014d;
    public static int gn = 0x7f08014e;
    public static int gp = 0x7f080151;
    public static int gq = 0x7f080154;
    public static int gr = 0x7f080155;
    public static int gs = 0x7f080156;
    public static int gt = 0x7f080157;
    public static int gu = 0x7f080158;
    public static int gw = 0x7f080159;
    public static int gy = 0x7f08015a;
    public static int hk = 0x7f08015b;
    public static int hm = 0x7f08015c;
    public static int hn = 0x7f08015d;
    public static int hr = 0x7f08015e;
    public static int ht = 0x7f08015f;
    public static int hu = 0x7f080160;
    public static int ic_fv_notification_wb = 0x7f08016a;
    public static int id = 0x7f080174;
    public static int ie = 0x7f080175;
    public static int il = 0x7f080176;
    public static int im = 0x7f080177;
    public static int in = 0x7f080178;
    public static int io = 0x7f080179;
    public static int iq = 0x7f08017a;
    public static int ir = 0x7f08017b;
    public static int is = 0x7f08017c;
    public static int it = 0x7f08017d;
    public static int je = 0x7f08017e;
    public static int jm = 0x7f08017f;
    public static int jo = 0x7f080180;
    public static int jp = 0x7f080181;
    public static int ke = 0x7f080182;
    public static int kg = 0x7f080183;
    public static int kh = 0x7f080184;
    public static int ki = 0x7f080185;
    public static int km = 0x7f080186;
    public static int kn = 0x7f080187;
    public static int kp = 0x7f080188;
    public static int kr = 0x7f080189;
    public static int kw = 0x7f08018a;
    public static int ky = 0x7f08018b;
    public static int kz = 0x7f08018c;
    public static int la = 0x7f08018d;
    public static int launch_background = 0x7f08018e;
    public static int lb = 0x7f08018f;
    public static int lc = 0x7f0801c2;
    public static int li = 0x7f0801c3;
    public static int lk = 0x7f0801c4;
    public static int logotype = 0x7f0801c5;
    public static int lr = 0x7f0801c6;
    public static int ls = 0x7f0801c7;
    public static int lt = 0x7f0801c8;
    public static int lu = 0x7f0801c9;
    public static int lv = 0x7f0801ca;
    public static int ly = 0x7f0801cb;
    public static int ma = 0x7f0801d7;
    public static int mc = 0x7f0801e2;
    public static int md = 0x7f0801e3;
    public static int me = 0x7f0801e4;
    public static int mf = 0x7f0801ee;
    public static int mg = 0x7f0801ef;
    public static int mh = 0x7f0801f0;
    public static int mk = 0x7f0801f1;
    public static int ml = 0x7f0801f2;
    public static int mm = 0x7f0801f3;
    public static int mn = 0x7f0801f4;
    public static int mo = 0x7f0801f5;
    public static int mp = 0x7f0801f6;
    public static int mq = 0x7f0801f7;
    public static int mr = 0x7f0801f8;
    public static int ms = 0x7f0801f9;
    public static int mt = 0x7f0801fa;
    public static int mu = 0x7f080220;
    public static int mv = 0x7f080221;
    public static int mw = 0x7f080222;
    public static int mx = 0x7f080223;
    public static int my = 0x7f080224;
    public static int mz = 0x7f080225;
    public static int na = 0x7f080226;
    public static int nc = 0x7f080228;
    public static int ne = 0x7f080229;
    public static int nf = 0x7f08022a;
    public static int ng = 0x7f08022b;
    public static int ni = 0x7f08022c;
    public static int nl = 0x7f08022d;
    public static int no = 0x7f08022e;
    public static int node_modules_reactnavigation_elements_src_assets_backicon = 0x7f08022f;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 0x7f080230;
    public static int np = 0x7f08023e;
    public static int nr = 0x7f08023f;
    public static int nu = 0x7f080240;
    public static int nz = 0x7f080241;
    public static int om = 0x7f080242;
    public static int pa = 0x7f080243;
    public static int pe = 0x7f080248;
    public static int pf = 0x7f080249;
    public static int pg = 0x7f08024a;
    public static int ph = 0x7f08024b;
    public static int pk = 0x7f08024c;
    public static int pl = 0x7f08024d;
    public static int pm = 0x7f08025a;
    public static int pn = 0x7f08025b;
    public static int pr = 0x7f08025c;
    public static int ps = 0x7f08025d;
    public static int pt = 0x7f08025e;
    public static int pw = 0x7f08025f;
    public static int py = 0x7f080260;
    public static int qa = 0x7f080261;
    public static int re = 0x7f080262;
    public static int rn_edit_text_material = 0x7f080265;
    public static int ro = 0x7f080266;
    public static int rs = 0x7f080267;
    public static int ru = 0x7f080268;
    public static int rw = 0x7f080269;
    public static int sa = 0x7f08026a;
    public static int sb = 0x7f08026b;
    public static int sc = 0x7f08026c;
    public static int sd = 0x7f08026d;
    public static int se = 0x7f08026e;
    public static int sg = 0x7f08026f;
    public static int sh = 0x7f080270;
    public static int si = 0x7f080271;
    public static int sj = 0x7f080272;
    public static int sk = 0x7f080273;
    public static int sl = 0x7f080274;
    public static int sm = 0x7f080275;
    public static int sn = 0x7f080276;
    public static int so = 0x7f080277;
    public static int sr = 0x7f080278;
    public static int src_assets_images_documentation_people = 0x7f080279;
    public static int src_assets_images_documentation_peoplepreviewvideo = 0x7f08027a;
    public static int src_assets_images_family_family = 0x7f08027b;
    public static int src_assets_images_home_header = 0x7f08027c;
    public static int src_assets_images_onboarding_scanaboutimage = 0x7f08027d;
    public static int src_assets_images_onboarding_step1indicator = 0x7f08027e;
    public static int src_assets_images_onboarding_step1preview = 0x7f08027f;
    public static int src_assets_images_onboarding_step2indicator = 0x7f080280;
    public static int src_assets_images_onboarding_step2preview = 0x7f080281;
    public static int src_assets_images_onboarding_step3indicator = 0x7f080282;
    public static int src_assets_images_onboarding_step3preview = 0x7f080283;
    public static int src_assets_images_onboarding_step4indicator = 0x7f080284;
    public static int src_assets_images_onboarding_step4preview = 0x7f080285;
    public static int src_assets_images_onboarding_step5indicator = 0x7f080286;
    public static int src_assets_images_onboarding_step5preview = 0x7f080287;
    public static int src_assets_images_preloader = 0x7f080288;
    public static int src_assets_images_scan_advisers_advisor1 = 0x7f080289;
    public static int src_assets_images_scan_advisers_advisor2 = 0x7f08028a;
    public static int src_assets_images_scan_chrome = 0x7f08028b;
    public static int src_assets_images_scan_greenrating = 0x7f08028c;
    public static int src_assets_images_scan_reviews_human1 = 0x7f08028d;
    public static int src_assets_images_scan_reviews_human2 = 0x7f08028e;
    public static int src_assets_images_scan_reviews_human3 = 0x7f08028f;
    public static int src_assets_images_scan_reviews_human4 = 0x7f080290;
    public static int src_assets_images_scan_reviews_human5 = 0x7f080291;
    public static int src_assets_images_scan_scanpromoandpaymentmain = 0x7f080292;
    public static int src_assets_images_scan_talkaboutus_owner1 = 0x7f080293;
    public static int src_assets_images_scan_talkaboutus_owner2 = 0x7f080294;
    public static int src_assets_images_scan_talkaboutus_owner3 = 0x7f080295;
    public static int src_assets_images_scan_talkaboutus_owner4 = 0x7f080296;
    public static int src_assets_images_threats_securitybrowser_instructionsecuritybrowserandroid = 0x7f080297;
    public static int src_assets_images_threats_securitybrowser_instructionsecuritybrowserios = 0x7f080298;
    public static int src_assets_images_threats_securitysms_smsinstruction1 = 0x7f080299;
    public static int src_assets_images_threats_securitysms_smsinstruction2 = 0x7f08029a;
    public static int src_assets_images_threats_securitysms_smsinstruction3 = 0x7f08029b;
    public static int ss = 0x7f08029c;
    public static int st = 0x7f08029d;
    public static int sv = 0x7f08033e;
    public static int sx = 0x7f08033f;
    public static int sy = 0x7f080340;
    public static int sz = 0x7f080341;
    public static int tc = 0x7f080342;
    public static int td = 0x7f080343;
    public static int tg = 0x7f080345;
    public static int th = 0x7f080346;
    public static int tj = 0x7f080347;
    public static int tk = 0x7f080348;
    public static int tl = 0x7f080349;
    public static int tm = 0x7f08034a;
    public static int tn = 0x7f08034b;
    public static int to = 0x7f08034c;
    public static int tr = 0x7f08034f;
    public static int tt = 0x7f080350;
    public static int tv = 0x7f080351;
    public static int tw = 0x7f080352;
    public static int tz = 0x7f080353;
    public static int ua = 0x7f080354;
    public static int ug = 0x7f080355;
    public static int um = 0x7f080356;
    public static int us = 0x7f080357;
    public static int uy = 0x7f080358;
    public static int uz = 0x7f080359;
    public static int va = 0x7f08035a;
    public static int vc = 0x7f08035b;
    public static int ve = 0x7f08035c;
    public static int vg = 0x7f08035d;
    public static int vi = 0x7f08035e;
    public static int vn = 0x7f08035f;
    public static int vu = 0x7f080360;
    public static int wf = 0x7f080361;
    public static int ws = 0x7f080362;
    public static int xk = 0x7f080363;
    public static int ye = 0x7f080364;
    public static int yt = 0x7f080365;
    public static int za = 0x7f080366;
    public static int zm = 0x7f080367;
    public static int zw = 0x7f080368;
  }

  public static final class font {
    private font() {}

    public static int expletus_sans = 0x7f090000;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0c0066;
    public static int react_native_inspector_proxy_port = 0x7f0c0067;
  }

  public static final class layout {
    private layout() {}

    public static int launch_screen = 0x7f0e0041;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f110000;
  }

  public static final class raw {
    private raw() {}

    public static int src_assets_video_testvideo = 0x7f130009;
  }

  public static final class string {
    private string() {}

    public static int AMPLITUDE_API_KEY = 0x7f140000;
    public static int API_ENDPOINT = 0x7f140001;
    public static int APPLE_PAYMERCHANT_ID = 0x7f140002;
    public static int APPLE_SUBSCRIPTION_SKU = 0x7f140003;
    public static int DNS_HOST = 0x7f140004;
    public static int DNS_IP = 0x7f140005;
    public static int EMAIL_SUPPORT = 0x7f140006;
    public static int ENV = 0x7f140007;
    public static int GOOGLE_WEB_CLIENT_ID = 0x7f140008;
    public static int PURCHASELY_API_KEY = 0x7f140009;
    public static int PURCHASELY_ONBOARDING_PLACEMENT = 0x7f14000a;
    public static int SENTRY_DSN = 0x7f14000b;
    public static int STRIPE_PUBLISHABLE_KEY = 0x7f14000c;
    public static int WEB_URL = 0x7f14000d;
    public static int accessibility_service_description = 0x7f140029;
    public static int accessibility_service_label = 0x7f14002a;
    public static int app_name = 0x7f14002d;
    public static int channel_description = 0x7f140058;
    public static int channel_name = 0x7f140059;
    public static int default_web_client_id = 0x7f140078;
    public static int facebook_app_id = 0x7f1400b6;
    public static int facebook_client_token = 0x7f1400b7;
    public static int first_fragment_label = 0x7f1400bc;
    public static int gcm_defaultSenderId = 0x7f1400bd;
    public static int google_api_key = 0x7f1400be;
    public static int google_app_id = 0x7f1400bf;
    public static int google_crash_reporting_api_key = 0x7f1400c0;
    public static int google_storage_bucket = 0x7f1400c1;
    public static int hello_first_fragment = 0x7f1400c4;
    public static int hello_second_fragment = 0x7f1400c5;
    public static int image_desc = 0x7f1400c8;
    public static int launch_screen = 0x7f1400ce;
    public static int launch_screen2 = 0x7f1400cf;
    public static int launch_screen_logo = 0x7f1400d0;
    public static int next = 0x7f140166;
    public static int previous = 0x7f1401e3;
    public static int project_id = 0x7f1401e5;
    public static int second_fragment_label = 0x7f1401ef;
    public static int title_activity_splash_screen = 0x7f1403cd;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f15000d;
  }

  public static final class xml {
    private xml() {}

    public static int accessibility_service_config = 0x7f180000;
  }
}
