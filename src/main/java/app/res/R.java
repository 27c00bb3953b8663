package app.res;

public final class R
{
  public static final class drawable
  {
    public static final int background2 = 2130837504;
    public static final int backgroundwhite = 2130837505;
    public static final int check = 2130837506;
    public static final int choices = 2130837507;
    public static final int choicesflat = 2130837508;
    public static final int clear = 2130837509;
    public static final int clearsmall = 2130837510;
    public static final int custom_btn_orange = 2130837511;
    public static final int custom_btn_orange2 = 2130837512;
    public static final int down = 2130837513;
    public static final int error = 2130837514;
    public static final int errorinput = 2130837515;
    public static final int flatbutton = 2130837516;
    public static final int fractionsolversmall = 2130837517;
    public static final int fractionsolversmallpro = 2130837518;
    public static final int fxblack = 2130837520;
    public static final int googleplay = 2130837523;
    public static final int header = 2130837524;
    public static final int header2 = 2130837525;
    public static final int headerflat = 2130837526;
    public static final int headergreen = 2130837527;
    public static final int headeryellow = 2130837528;
    public static final int ic_launcher = 2130837529;
    public static final int info = 2130837530;
    public static final int infoone = 2130837533;
    public static final int infoonesmall = 2130837534;
    public static final int inputok = 2130837535;
    public static final int linear256 = 2130837536;
    public static final int linear256pro = 2130837537;
    public static final int linear97 = 2130837538;
    public static final int linear97pro = 2130837539;
    public static final int list_selector_background = 2130837540;
    public static final int listbackalternative = 2130837541;
    public static final int listbackyellow = 2130837542;
    public static final int main2 = 2130837543;
    public static final int mainpro = 2130837544;
    public static final int mainsmall = 2130837545;
    public static final int mathstudio256 = 2130837546;
    public static final int mathstudio97 = 2130837547;
    public static final int ok = 2130837549;
    public static final int proversion = 2130837550;
    public static final int quadratic = 2130837551;
    public static final int ratesmall = 2130837554;
    public static final int sequencer256 = 2130837555;
    public static final int sequencer256pro = 2130837556;
    public static final int sequencer97 = 2130837557;
    public static final int sequencer97pro = 2130837558;
    public static final int up = 2130837562;
    public static final int wzory5 = 2130837564;
    public static final int wzorysmall = 2130837566;
  }
  
  public static final class id
  {
    public static final int mainLayout = 2131165186;
    public static final int root = 2131165184;
    public static final int scrollView1 = 2131165185;
  }
  
  public static final class layout 
  {
    public static final int btnlayout = 2130903040;
    public static final int disclaimerlayout = 2130903041;
    public static final int main = 2130903046;
  }
}
