package com.garrilix.activity;

/**
 * Layout ids for inflation. Each value packs 0xPPTTEEEE: package byte 0x7f, type byte 0x03
 * (layouts in this table), then a 16-bit entry index. For example, head=0x7f03001b is package
 * 0x7f, type 0x03, entry 0x001b (27), or 2130903067 in decimal. The number must match the packaged
 * resource table. If it doesn't, inflate loads some other layout or throws
 * Resources.NotFoundException.
 */
public final class R$layout {
    /**
     * These are compile-time constants, so javac copies each number into every class that reads
     * it. A class compiled against an older value keeps using that value until it is recompiled.
     * The entries here run without gaps from 0x0000 to 0x0078, 121 layouts, in name order.
     */
    public static final int aboutus=0x7f030000;
    public static final int addressui=0x7f030001;
    public static final int autcomtex_bg=0x7f030002;
    public static final int authcodeui=0x7f030003;
    public static final int blacklist_item=0x7f030004;
    public static final int browserlist_item=0x7f030005;
    public static final int browserlistui=0x7f030006;
    public static final int categoryselect_up=0x7f030007;
    public static final int categoryselectallui=0x7f030008;
    public static final int categoryselectoneui=0x7f030009;
    public static final int chatitemui=0x7f03000a;
    public static final int chattitle=0x7f03000b;
    public static final int chatui=0x7f03000c;
    public static final int collapseinforeport=0x7f03000d;
    public static final int datesettingitem=0x7f03000e;
    public static final int datesettingui=0x7f03000f;
    public static final int editdialog=0x7f030010;
    public static final int email_loginname_registerui=0x7f030011;
    public static final int emploeelisttui=0x7f030012;
    public static final int employeeinfoui=0x7f030013;
    public static final int facepopwindow=0x7f030014;
    public static final int faceui=0x7f030015;
    public static final int firsttitile=0x7f030016;
    public static final int firstui=0x7f030017;
    public static final int firstui_sub=0x7f030018;
    public static final int firstui_sub_item=0x7f030019;
    public static final int fondshoptui=0x7f03001a;
    public static final int head=0x7f03001b;
    public static final int help_nav=0x7f03001c;
    public static final int helpinfotitle=0x7f03001d;
    public static final int listview_footview=0x7f03001e;
    public static final int loginerinfomodifytitle=0x7f03001f;
    public static final int loginerinfomodifyui=0x7f030020;
    public static final int loginerinfotitle=0x7f030021;
    public static final int loginerinfoui=0x7f030022;
    public static final int logintitle=0x7f030023;
    public static final int loginui=0x7f030024;
    public static final int logoui=0x7f030025;
    public static final int mainui=0x7f030026;
    public static final int manager_appraiseaboutmeui=0x7f030027;
    public static final int manager_appraisebymeui=0x7f030028;
    public static final int manager_blacklistui=0x7f030029;
    public static final int manager_collectui=0x7f03002a;
    public static final int manager_systemsettingui=0x7f03002b;
    public static final int managerui=0x7f03002c;
    public static final int myitem_html=0x7f03002d;
    public static final int myitem_image_left=0x7f03002e;
    public static final int myitem_image_right=0x7f03002f;
    public static final int myitem_music=0x7f030030;
    public static final int myitem_remind=0x7f030031;
    public static final int myitem_text_left=0x7f030032;
    public static final int myitem_text_right=0x7f030033;
    public static final int myitem_time=0x7f030034;
    public static final int myitem_voice_left=0x7f030035;
    public static final int myitem_voice_right=0x7f030036;
    public static final int myitem_weather=0x7f030037;
    public static final int mylocation=0x7f030038;
    public static final int newfunctionui=0x7f030039;
    public static final int newversiondownload=0x7f03003a;
    public static final int newversioninfo=0x7f03003b;
    public static final int notification=0x7f03003c;
    public static final int notification_item=0x7f03003d;
    public static final int notificationinfo=0x7f03003e;
    public static final int phoneregisterui=0x7f03003f;
    public static final int picture_edit=0x7f030040;
    public static final int picture_edit_buttom=0x7f030041;
    public static final int picture_edit_fount=0x7f030042;
    public static final int pictureshowui=0x7f030043;
    public static final int popularwindows=0x7f030044;
    public static final int popview=0x7f030045;
    public static final int prompt=0x7f030046;
    public static final int randomshopping_item=0x7f030047;
    public static final int randomshoppingtui=0x7f030048;
    public static final int recordervoice=0x7f030049;
    public static final int register_sellerinfoui=0x7f03004a;
    public static final int registsuccessui=0x7f03004b;
    public static final int reqchatcorrelation_item=0x7f03004c;
    public static final int requirementchatcorrelationui=0x7f03004d;
    public static final int requirementsearchui=0x7f03004e;
    public static final int requirementsendui=0x7f03004f;
    public static final int resetpassui=0x7f030050;
    public static final int resultlist_item=0x7f030051;
    public static final int resultlistui=0x7f030052;
    public static final int searchlist=0x7f030053;
    public static final int searchlist_item=0x7f030054;
    public static final int searchshopui=0x7f030055;
    public static final int sellerdirectregisterui=0x7f030056;
    public static final int sellerdirectregtitle=0x7f030057;
    public static final int sellerinfomodifyui=0x7f030058;
    public static final int sellerinfotitle=0x7f030059;
    public static final int sellerinfoui=0x7f03005a;
    public static final int sellerregisterui=0x7f03005b;
    public static final int sellerregistsuccessui=0x7f03005c;
    public static final int session=0x7f03005d;
    public static final int showlasttime=0x7f03005e;
    public static final int showmapui=0x7f03005f;
    public static final int siteui=0x7f030060;
    public static final int spinneritem=0x7f030061;
    public static final int strings=0x7f030062;
    public static final int systemconfig=0x7f030063;
    public static final int tabfirst=0x7f030064;
    public static final int tabfour=0x7f030065;
    public static final int tabsecend=0x7f030066;
    public static final int tabthird=0x7f030067;
    public static final int test=0x7f030068;
    public static final int timeselect_item=0x7f030069;
    public static final int timeselectui=0x7f03006a;
    public static final int tqdialog=0x7f03006b;
    /**
     * The umeng_ layouts share type byte 0x03 with the rest and continue the same sequence at
     * 0x006c.
     */
    public static final int umeng_analyse_download_notification=0x7f03006c;
    public static final int umeng_analyse_feedback_atom=0x7f03006d;
    public static final int umeng_analyse_feedback_conversation=0x7f03006e;
    public static final int umeng_analyse_feedback_conversation_item=0x7f03006f;
    public static final int umeng_analyse_feedback_conversations=0x7f030070;
    public static final int umeng_analyse_feedback_conversations_item=0x7f030071;
    public static final int umeng_analyse_feedback_list_item=0x7f030072;
    public static final int umeng_analyse_new_reply_alert_dialog=0x7f030073;
    public static final int umeng_analyse_send_feedback=0x7f030074;
    public static final int umeng_share_shareto=0x7f030075;
    public static final int umeng_share_update=0x7f030076;
    public static final int visitorinfoui=0x7f030077;
    public static final int voicesearchui=0x7f030078;
}
