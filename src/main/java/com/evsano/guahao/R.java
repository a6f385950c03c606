package com.evsano.guahao;

public final class R {
    public static final class attr {
        /**
         * <p>Maximum Animation Time on close/open. - Use dp/dip for value</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeAnimationTime
         */
        public static final int swipeAnimationTime = 2130771969;
        /**
         * <p>Where the left offset is located. - Use dp/dip for value</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeOffsetLeft
         */
        public static final int swipeOffsetLeft = 2130771970;
        /**
         * <p>Where the right offset is located. - Use dp/dip for value</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeOffsetRight
         */
        public static final int swipeOffsetRight = 2130771971;
        /**
         * If all items opened will close when listView is moved.
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeCloseAllItemsWhenMoveList
         */
        public static final int swipeCloseAllItemsWhenMoveList = 2130771972;
        /**
         * <p>You can specify the resource id of FrontView.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeFrontView
         */
        public static final int swipeFrontView = 2130771973;
        /**
         * <p>You can specify the resource id of BackView.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeBackView
         */
        public static final int swipeBackView = 2130771974;
        /**
         * <p>Which direction to swipe items.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeMode
         */
        public static final int swipeMode = 2130771975;
        /**
         * <p>Action when swipe left.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeActionLeft
         */
        public static final int swipeActionLeft = 2130771976;
        /**
         * <p>Action when swipe right.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeActionRight
         */
        public static final int swipeActionRight = 2130771977;
        /**
         * <p>Drawable in mode choice when item is checked.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeDrawableChecked
         */
        public static final int swipeDrawableChecked = 2130771978;
        /**
         * <p>Drawable in mode choice when item is unchecked.</p>
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeDrawableUnchecked
         */
        public static final int swipeDrawableUnchecked = 2130771979;
        /**
         * If you want open items when user make the gesture.
         * @attr ref com.evsano.guahao.R.styleable#SwipeListView_swipeOpenOnLongPress
         */
        public static final int swipeOpenOnLongPress = 2130771968;
    }
    public static final class color {
        public static final int backgroud_bg=2131165191;
        public static final int forum_bg=2131165190;
        public static final int gallery_bg=2131165187;
        public static final int gallery_selected=2131165188;
        public static final int guahao_rb = 2131165207;
        public static final int tip_bg=2131165185;
        public static final int txt_blue=2131165184;
        public static final int txt_devider=2131165186;
		public static final int txt_red=2131165189;

        public static final int umeng_fb_color_btn_normal = 2131165193;
        public static final int umeng_fb_color_btn_pressed = 2131165192;
        public static final int umeng_socialize_comments_bg = 2131165194;
        public static final int umeng_socialize_color_group = 2131165195;
        public static final int umeng_socialize_list_item_bgcolor = 2131165197;
        public static final int umeng_socialize_list_item_textcolor = 2131165196;
        public static final int umeng_socialize_text_friends_list = 2131165201;
        public static final int umeng_socialize_text_share_content = 2131165202;
        public static final int umeng_socialize_text_time = 2131165199;
        public static final int umeng_socialize_text_title = 2131165200;
        public static final int umeng_socialize_text_ucenter = 2131165204;
        public static final int umeng_socialize_ucenter_bg = 2131165203;
        public static final int umeng_socialize_divider = 2131165198;
        public static final int umeng_socialize_edit_bg = 2131165205;
        public static final int umeng_socialize_grid_divider_line = 2131165206;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int alphabet_size=2131230726;
        public static final int view_horizontal_margin=2131230723;
        public static final int view_margin=2131230722;
        public static final int view_tiny_margin=2131230725;
        public static final int view_vertical_margin=2131230724;
		public static final int umeng_socialize_pad_window_height = 2131230727;
		public static final int umeng_socialize_pad_window_width = 2131230728;

    }
    public static final class drawable {
        public static final int add=2130837504;
        public static final int alert_dialog_icon=2130837505;
        public static final int arrow=2130837506;
        public static final int badge_ifaux=2130837507;
        public static final int bd=2130837508;
        public static final int btn_blue=2130837509;
        public static final int btn_green=2130837510;
        public static final int btn_orig=2130837511;
        public static final int btn_plus=2130837512;
        public static final int btn_service01=2130837513;
        public static final int cb_bg=2130837514;
        public static final int cb_bg1=2130837515;

        public static final int date_color=2130837516;
        public static final int edit_bg=2130837517;
        public static final int ic_launcher=2130837519;
        public static final int ic_phone=2130837520;
        public static final int icr28c2=2130837521;
        public static final int info=2130837522;
        public static final int r10c1=2130837523;
        public static final int r13c1=2130837524;
        public static final int r13c17=2130837525;

        public static final int r13c17pressed=2130837526;
        public static final int r13c22=2130837527;
        public static final int r13c7=2130837528;
        public static final int r14c6=2130837529;
        public static final int r17c1=2130837530;

        public static final int r19c7=2130837531;
        public static final int r1c1=2130837532;
        public static final int r21c1=2130837533;
        public static final int r22c1=2130837534;
        public static final int r27c1=2130837535;
        public static final int r27c5=2130837536;
        public static final int r28c13=2130837537;
        public static final int r28c2=2130837538;
        public static final int r2c15=2130837539;
        public static final int r2c16=2130837540;
        public static final int r2c17=2130837541;
        public static final int r2c18=2130837542;
        public static final int r2c20=2130837543;
        public static final int r2c9=2130837544;
        public static final int r30c13=2130837545;
        public static final int r31c2=2130837546;
        public static final int r32c13=2130837547;
        public static final int r35c5=2130837548;
        public static final int r3c1=2130837549;
        public static final int r3c202=2130837550;
        public static final int r3c22=2130837551;
        public static final int r5c1=2130837552;
        public static final int r5c2=2130837553;
        public static final int r7c1=2130837554;
        public static final int r7c15=2130837555;
        public static final int r7c16=2130837556;
        public static final int r7c17=2130837557;
        public static final int r7c18=2130837558;
        public static final int r7c8=2130837559;
        public static final int r7c9=2130837560;
        public static final int r8c21=2130837561;

        public static final int right_array=2130837563;
        public static final int search=2130837564;
        public static final int service=2130837565;
        public static final int service_tab_bg=2130837566;
        public static final int tab01=2130837567;
        public static final int tab02=2130837568;
        public static final int tab03=2130837569;
        public static final int tab04=2130837570;
        public static final int tab05=2130837571;

        public static final int tab_bg_blue=2130837572;


        public static final int blue=2130837708;
        public static final int green=2130837518;
        public static final int red=2130837562;
        public static final int yellow=2130837707;

        public static final int white_pane=2130837706;
        public static final int transparent_background=2130837711;
        public static final int translucent_background=2130837710;
        public static final int screen_background_black=2130837709;

        //umeng
        public static final int umeng_common_gradient_green=2130837573;
        public static final int umeng_common_gradient_orange=2130837574;
        public static final int umeng_common_gradient_red=2130837575;
        public static final int umeng_fb_arrow_right=2130837576;
        public static final int umeng_fb_back_normal=2130837577;
        public static final int umeng_fb_back_selected=2130837578;
        public static final int umeng_fb_back_selector=2130837579;
        public static final int umeng_fb_bar_bg=2130837580;
        public static final int umeng_fb_btn_bg_selector=2130837581;
        public static final int umeng_fb_conversation_bg=2130837582;
        public static final int umeng_fb_gradient_green=2130837583;
        public static final int umeng_fb_gradient_orange=2130837584;
        public static final int umeng_fb_gray_frame=2130837585;
        public static final int umeng_fb_list_item=2130837586;
        public static final int umeng_fb_list_item_pressed=2130837587;
        public static final int umeng_fb_list_item_selector=2130837588;
        public static final int umeng_fb_logo=2130837589;
        public static final int umeng_fb_point_new=2130837590;
        public static final int umeng_fb_point_normal=2130837591;
        public static final int umeng_fb_reply_left_bg=2130837592;
        public static final int umeng_fb_reply_right_bg=2130837593;
        public static final int umeng_fb_see_list_normal=2130837594;
        public static final int umeng_fb_see_list_pressed=2130837595;
        public static final int umeng_fb_see_list_selector=2130837596;
        public static final int umeng_fb_statusbar_icon=2130837597;
        public static final int umeng_fb_submit_selector=2130837598;
        public static final int umeng_fb_tick_normal=2130837599;
        public static final int umeng_fb_tick_selected=2130837600;
        public static final int umeng_fb_tick_selector=2130837601;
        public static final int umeng_fb_top_banner=2130837602;
        public static final int umeng_fb_user_bubble=2130837603;
        public static final int umeng_fb_write_normal=2130837604;
        public static final int umeng_fb_write_pressed=2130837605;
        public static final int umeng_fb_write_selector=2130837606;
        public static final int umeng_socialize_action_back=2130837607;
        public static final int umeng_socialize_action_back_normal=2130837608;
        public static final int umeng_socialize_action_back_selected=2130837609;
        public static final int umeng_socialize_at_button=2130837610;
        public static final int umeng_socialize_at_normal=2130837611;
        public static final int umeng_socialize_at_selected=2130837612;
        public static final int umeng_socialize_bind_bg=2130837613;
        public static final int umeng_socialize_button_blue=2130837614;
        public static final int umeng_socialize_button_grey=2130837615;
        public static final int umeng_socialize_button_grey_blue=2130837616;
        public static final int umeng_socialize_button_login=2130837617;
        public static final int umeng_socialize_button_login_normal=2130837618;
        public static final int umeng_socialize_button_login_pressed=2130837619;
        public static final int umeng_socialize_button_red=2130837620;
        public static final int umeng_socialize_button_red_blue=2130837621;
        public static final int umeng_socialize_button_white=2130837622;
        public static final int umeng_socialize_button_white_blue=2130837623;
        public static final int umeng_socialize_default_avatar=2130837624;
        public static final int umeng_socialize_douban_off=2130837625;
        public static final int umeng_socialize_douban_on=2130837626;
        public static final int umeng_socialize_facebook=2130837627;
        public static final int umeng_socialize_fetch_image=2130837628;
        public static final int umeng_socialize_follow_check=2130837629;
        public static final int umeng_socialize_follow_off=2130837630;
        public static final int umeng_socialize_follow_on=2130837631;
        public static final int umeng_socialize_google=2130837632;
        public static final int umeng_socialize_light_bar_bg=2130837633;
        public static final int umeng_socialize_light_bar_bg_pad=2130837634;
        public static final int umeng_socialize_location_ic=2130837635;
        public static final int umeng_socialize_location_off=2130837636;
        public static final int umeng_socialize_location_on=2130837637;
        public static final int umeng_socialize_nav_bar_bg=2130837638;
        public static final int umeng_socialize_nav_bar_bg_pad=2130837639;
        public static final int umeng_socialize_oauth_check=2130837640;
        public static final int umeng_socialize_oauth_check_off=2130837641;
        public static final int umeng_socialize_oauth_check_on=2130837642;
        public static final int umeng_socialize_qq_off=2130837643;
        public static final int umeng_socialize_qq_on=2130837644;
        public static final int umeng_socialize_qzone_off=2130837645;
        public static final int umeng_socialize_qzone_on=2130837646;
        public static final int umeng_socialize_refersh=2130837647;
        public static final int umeng_socialize_renren_off=2130837648;
        public static final int umeng_socialize_renren_on=2130837649;
        public static final int umeng_socialize_search_icon=2130837650;
        public static final int umeng_socialize_shape_solid_black=2130837651;
        public static final int umeng_socialize_shape_solid_grey=2130837652;
        public static final int umeng_socialize_share_music=2130837653;
        public static final int umeng_socialize_share_pic=2130837654;
        public static final int umeng_socialize_share_to_button=2130837655;
        public static final int umeng_socialize_share_transparent_corner=2130837656;
        public static final int umeng_socialize_share_video=2130837657;
        public static final int umeng_socialize_shareboard_item_background=2130837658;
        public static final int umeng_socialize_sidebar_normal=2130837659;
        public static final int umeng_socialize_sidebar_selected=2130837660;
        public static final int umeng_socialize_sidebar_selector=2130837661;
        public static final int umeng_socialize_sina_off=2130837662;
        public static final int umeng_socialize_sina_on=2130837663;
        public static final int umeng_socialize_title_back_bt=2130837664;
        public static final int umeng_socialize_title_back_bt_normal=2130837665;
        public static final int umeng_socialize_title_back_bt_selected=2130837666;
        public static final int umeng_socialize_title_right_bt=2130837667;
        public static final int umeng_socialize_title_right_bt_normal=2130837668;
        public static final int umeng_socialize_title_right_bt_selected=2130837669;
        public static final int umeng_socialize_title_tab_button_left=2130837670;
        public static final int umeng_socialize_title_tab_button_right=2130837671;
        public static final int umeng_socialize_title_tab_left_normal=2130837672;
        public static final int umeng_socialize_title_tab_left_pressed=2130837673;
        public static final int umeng_socialize_title_tab_right_normal=2130837674;
        public static final int umeng_socialize_title_tab_right_pressed=2130837675;
        public static final int umeng_socialize_twitter=2130837676;
        public static final int umeng_socialize_tx_off=2130837677;
        public static final int umeng_socialize_tx_on=2130837678;
        public static final int umeng_socialize_wechat=2130837679;
        public static final int umeng_socialize_wechat_gray=2130837680;
        public static final int umeng_socialize_window_shadow_pad=2130837681;
        public static final int umeng_socialize_wxcircle=2130837682;
        public static final int umeng_socialize_wxcircle_gray=2130837683;
        public static final int umeng_socialize_x_button=2130837684;
        public static final int umeng_update_btn_check_off_focused_holo_light=2130837685;
        public static final int umeng_update_btn_check_off_holo_light=2130837686;
        public static final int umeng_update_btn_check_off_pressed_holo_light=2130837687;
        public static final int umeng_update_btn_check_on_focused_holo_light=2130837688;
        public static final int umeng_update_btn_check_on_holo_light=2130837689;
        public static final int umeng_update_btn_check_on_pressed_holo_light=2130837690;
        public static final int umeng_update_button_cancel_bg_focused=2130837691;
        public static final int umeng_update_button_cancel_bg_normal=2130837692;
        public static final int umeng_update_button_cancel_bg_selector=2130837693;
        public static final int umeng_update_button_cancel_bg_tap=2130837694;
        public static final int umeng_update_button_check_selector=2130837695;
        public static final int umeng_update_button_close_bg_selector=2130837696;
        public static final int umeng_update_button_ok_bg_focused=2130837697;
        public static final int umeng_update_button_ok_bg_normal=2130837698;
        public static final int umeng_update_button_ok_bg_selector=2130837699;
        public static final int umeng_update_button_ok_bg_tap=2130837700;
        public static final int umeng_update_close_bg_normal=2130837701;
        public static final int umeng_update_close_bg_tap=2130837702;
        public static final int umeng_update_dialog_bg=2130837703;
        public static final int umeng_update_title_bg=2130837704;
        public static final int umeng_update_wifi_disable=2130837705;
    }
    public static final class array {
        public static final int idtype=2131099652;
        public static final int kaijia=2131099654;
        public static final int location=2131099653;
        public static final int paiming=2131099649;

        public static final int select_dialog_items2=2131099648;
        public static final int sex=2131099650;
        public static final int week=2131099651;

    }
    public static final class id {
        public static final int GridView=2131296526;
        public static final int ImageView01=2131296517;
        public static final int ImageView02=2131296513;
        public static final int ItemImage=2131296502;
        public static final int ItemText=2131296503;
        public static final int LinearLayout1=2131296406;
        public static final int RelativeLayout1=2131296478;
        public static final int TextView02=2131296486;
        public static final int TextView04=2131296485;
    	public static final int TextView06=2131296484;
    	public static final int TextView08=2131296483;
    	public static final int TextView10=2131296482;
    	public static final int TextView12=2131296481;
    	public static final int TextView14=2131296487;
    	public static final int back=2131296453;
    	public static final int both=2131296266;
    	public static final int bt_back_login=2131296497;
    	public static final int bt_back_yuyue=2131296625;
    	public static final int bt_login=2131296518;
    	public static final int bt_make_order=2131296426;
    	public static final int bt_register=2131296498;
    	public static final int bt_search=2131296520;
    	public static final int bt_sms=2131296425;

        public static final int btn_add=2131296288;
        public static final int btn_add_qiuhao=2131296421;
        public static final int btn_back=2131296272;
        public static final int btn_back_daiguahao=2131296420;
        public static final int btn_back_guahaoxinxi=2131296424;
        public static final int btn_back_qiuhao=2131296382;
        public static final int btn_back_qiuhaodetail=2131296505;
        public static final int btn_back_register=2131296509;
        public static final int btn_back_userinfo=2131296624;

        public static final int btn_buy=2131296300;
        public static final int btn_call=2131296351;
        public static final int btn_cancel=2131296447;
        public static final int btn_card_type=2131296340;
        public static final int btn_chaxunyuhao=2131296352;
        public static final int btn_choose_hospital=2131296386;
        public static final int btn_choosedate=2131296391;
        public static final int btn_choosedate2=2131296412;
        public static final int btn_choosedoctor2=2131296409;
        public static final int btn_choosehospital2=2131296402;
        public static final int btn_chooseroom2=2131296405;
        public static final int btn_comment=2131296365;
        public static final int btn_date_settings=2131296280;
        public static final int btn_deal=2131296434;
        public static final int btn_delete=2131296322;
        public static final int btn_deleteqiuhao=2131296507;
        public static final int btn_dial=2131296299;
        public static final int btn_feedback=2131296364;
        public static final int btn_help=2131296363;
        public static final int btn_hospital_class=2131296367;
        public static final int btn_join_qq_group=2131296306;
        public static final int btn_login=2131296313;
        public static final int btn_makecall=2131296477;
        public static final int btn_pingjia=2131296304;
        public static final int btn_province=2131296344;
        public static final int btn_qiuhao=2131296398;
        public static final int btn_qiuhao2=2131296419;
        public static final int btn_register=2131296307;

        public static final int btn_save=2131296284;
        public static final int btn_select_date=2131296282;
        public static final int btn_select_doctor=2131296278;
        public static final int btn_select_hospital=2131296274;
        public static final int btn_select_room=2131296276;
        public static final int btn_send=2131296331;
        public static final int btn_sex=2131296338;
        public static final int btn_share=2131296366;
        public static final int btn_yuyue=2131296378;

        public static final int btn_yuyue_yzm=2131296377;
        public static final int card_number=2131296342;
        public static final int card_number_again=2131296343;
        public static final int card_type=2131296341;
        public static final int choice=2131296271;
        public static final int comment=2131296435;
        public static final int create_time=2131296450;
        public static final int date=2131296295;
        public static final int date_from=2131296325;
        public static final int date_to=2131296326;
        public static final int des=2131296328;
        public static final int dismiss=2131296270;
        public static final int doctor=2131296324;
        public static final int eday=2131296448;
        public static final int edit_yzm=2131296311;
        public static final int edt_liuyan=2131296395;
        public static final int edt_liuyan2=2131296416;
        public static final int edt_phonenumber=2131296393;
        public static final int edt_phonenumber2=2131296414;
        public static final int edt_zhuanjia=2131296389;
        public static final int et_id=2131296514;
        public static final int et_id2=2131296515;
        public static final int et_name=2131296510;
        public static final int et_phonenumber=2131296499;
        public static final int et_sms=2131296500;
        public static final int et_yzm=2131296501;
        public static final int fanghaoshijian=2131296354;
        public static final int front=2131296455;
        public static final int guahao_list=2131296289;
        public static final int haoping=2131296298;
        public static final int header=2131296580;
        public static final int his_list=2131296323;
        public static final int hospital=2131296292;
        public static final int id__date=2131296264;
        public static final int id__doctor=2131296259;
        public static final int id__hospital=2131296257;
        public static final int id__hpid=2131296262;
        public static final int id__mid=2131296261;
        public static final int id__mode=2131296260;
        public static final int id__room=2131296258;
        public static final int id__timeinmillion=2131296263;
        public static final int id__title=2131296256;
        public static final int imageView2=2131296403;
        public static final int imageView3=2131296407;
        public static final int imageView4=2131296410;
        public static final int img_yzm=2131296312;
        public static final int iv_makecall=2131296387;
        public static final int label_doctor_focus=2131296445;
        public static final int label_fee=2131296441;
        public static final int label_shiduan=2131296440;
        public static final int label_ticket_count=2131296443;
        public static final int label_ticket_remained=2131296444;
        public static final int left=2131296268;
        public static final int listView=2131296350;
        public static final int list_doctor=2131296346;
        public static final int list_hospital=2131296348;
        public static final int list_room=2131296349;
        public static final int list_view=2131296525;
        public static final int listview=2131296335;
        public static final int listview_search=2131296519;
        public static final int logout=2131296368;
        public static final int lv_daiguahao=2131296422;
        public static final int lv_guahaoxinxi=2131296432;
        public static final int lv_qiuhaodetail=2131296508;
        public static final int lyt01=2131296287;
        public static final int lyt04=2131296290;
        public static final int lyt_yzm=2131296310;
        public static final int main_radio=2131296314;
        public static final int mid_txt=2131296442;
        public static final int mode=2131296437;
        public static final int monitor_list=2131296359;
        public static final int monitor_title=2131296320;
        public static final int name=2131296308;
        public static final int nav_content=2131296334;
        public static final int none=2131296265;
        public static final int number=2131296309;
        public static final int pay=2131296297;

        public static final int phone=2131296327;
        public static final int province=2131296345;
        public static final int qhsj=2131296452;
        public static final int qiuhao_title=2131296291;
        public static final int query_empty=2131296336;
        public static final int rb=2131296446;
        public static final int recent_count=2131296357;
        public static final int recent_list=2131296358;
        public static final int record_list=2131296369;
        public static final int relativeLayout1=2131296496;
        public static final int remove=2131296454;
        public static final int reveal=2131296269;
        public static final int rg=2131296301;
        public static final int rg01=2131296302;
        public static final int rg02=2131296303;
        public static final int rg03=2131296329;
        public static final int rg04=2131296330;
        public static final int right=2131296267;

        public static final int room=2131296294;
        public static final int room_label=2131296293;

        public static final int scrollView1=2131296384;
        public static final int scrollView2=2131296400;
        public static final int search_text=2131296566;
        public static final int search_view=2131296347;
        public static final int section=2131296564;
        public static final int sellerList=2131296332;
        public static final int server=2131296296;
        public static final int service01=2131296360;
        public static final int service02=2131296361;

        public static final int service03=2131296362;

        public static final int sex=2131296339;

        public static final int slideBar=2131296567;
        public static final int sp_idtype=2131296512;
        public static final int sp_kaijia=2131296397;
        public static final int sp_kaijia2=2131296418;
        public static final int sp_location=2131296516;
        public static final int sp_sex=2131296511;
        public static final int state_ing=2131296436;
        public static final int state_pause=2131296438;
        public static final int status=2131296451;
        public static final int tab01=2131296315;
        public static final int tab02=2131296316;
        public static final int tab03=2131296317;
        public static final int tab04=2131296318;
        public static final int tab05=2131296319;
        public static final int tab1=2131296383;
        public static final int tab2=2131296399;
        public static final int tableLayout1=2131296457;
        public static final int tableRow1=2131296458;
        public static final int tableRow10=2131296467;
        public static final int tableRow11=2131296468;
        public static final int tableRow12=2131296470;
        public static final int tableRow13=2131296471;
        public static final int tableRow2=2131296466;
        public static final int tableRow5=2131296459;
        public static final int tableRow7=2131296460;
        public static final int tableRow8=2131296464;
        public static final int tableRow9=2131296462;
        public static final int text=2131296456;
        public static final int textView1=2131296504;
        public static final int textView10=2131296408;
        public static final int textView12=2131296413;
        public static final int textView13=2131296415;
        public static final int textView14=2131296417;
        public static final int textView2=2131296475;
        public static final int textView6=2131296392;
        public static final int textView8=2131296396;
        public static final int text_date=2131296283;
        public static final int text_date_settings=2131296281;
        public static final int text_doctor=2131296279;
        public static final int text_hospital=2131296275;
        public static final int text_mode=2131296321;
        public static final int text_room=2131296277;
        public static final int tingguashijian=2131296355;
        public static final int title=2131296273;
        public static final int title_bar=2131296285;
        public static final int top_txt=2131296439;
        public static final int truename=2131296337;
        public static final int tuihaoshijian=2131296356;
        public static final int tv_baojia=2131296388;
        public static final int tv_content=2131296480;
        public static final int tv_daiguahaodate=2131296385;
        public static final int tv_daiguahaoxinxi=2131296401;
        public static final int tv_doctor=2131296490;
        public static final int tv_doctor_guahao=2131296429;
        public static final int tv_dotor_title=2131296423;
        public static final int tv_fanghaoshijian=2131296522;
        public static final int tv_guahaofei=2131296465;
        public static final int tv_guahaoyuan=2131296474;
        public static final int tv_haopinglv=2131296476;
        public static final int tv_hospital=2131296488;
        public static final int tv_hospital_daiguahao=2131296381;
        public static final int tv_hospital_guahao=2131296427;
        public static final int tv_hospital_qiuhaodetail=2131296506;
        public static final int tv_jiuzhenriqi=2131296491;
        public static final int tv_qiuhaokaijia=2131296404;
        public static final int tv_qiuhaoliuyan=2131296411;
        public static final int tv_qiuhaoshijian=2131296394;
        public static final int tv_qiuhaoxinxi=2131296390;
        public static final int tv_room=2131296489;
        public static final int tv_room_guahao=2131296428;
        public static final int tv_sfzhm=2131296463;
        public static final int tv_shengyushu=2131296472;
        public static final int tv_shiduan=2131296461;
        public static final int tv_time_guahao=2131296430;
        public static final int tv_tingguashijian=2131296523;
        public static final int tv_title=2131296479;
        public static final int tv_total=2131296469;
        public static final int tv_tuiguashijian=2131296524;
        public static final int tv_yuyuecode=2131296492;
        public static final int tv_yuyueshijian=2131296493;
        public static final int tv_yuyuezhouqi=2131296521;

        public static final int tv_yuyuezhuangtai=2131296494;
        public static final int tv_zhuanchang=2131296473;

        public static final int tv_meiyouyuhao=2131296431;

        public static final int tv_quhaoshijian=2131296495;

        public static final int umeng_common_icon_view=2131296541;
        public static final int umeng_common_notification=2131296545;
        public static final int umeng_common_notification_controller=2131296542;
        public static final int umeng_common_progress_bar=2131296548;
        public static final int umeng_common_progress_text=2131296547;
        public static final int umeng_common_rich_notification_cancel=2131296544;
        public static final int umeng_common_rich_notification_continue=2131296543;
        public static final int umeng_common_title=2131296546;
        public static final int umeng_socialize_full_alert_dialog_item_text=2131296535;
        // Feedback Sdk
        public static final int umeng_fb_back=2131296550;
        public static final int umeng_fb_contact_header=2131296549;
        public static final int umeng_fb_contact_info=2131296552;
        public static final int umeng_fb_contact_update_at=2131296553;
        public static final int umeng_fb_conversation_contact_entry=2131296555;
        public static final int umeng_fb_conversation_header=2131296554;
        public static final int umeng_fb_conversation_list_wrapper=2131296556;
        public static final int umeng_fb_conversation_umeng_logo=2131296561;
        public static final int umeng_fb_list_reply_header=2131296562;
        public static final int umeng_fb_reply_content=2131296560;
        public static final int umeng_fb_reply_content_wrapper=2131296558;
        public static final int umeng_fb_reply_date=2131296563;
        public static final int umeng_fb_reply_list=2131296557;
        public static final int umeng_fb_save=2131296551;
        public static final int umeng_fb_send=2131296559;
        public static final int umeng_socialize_alert_body=2131296570;
        public static final int umeng_socialize_alert_button=2131296572;
        public static final int umeng_socialize_alert_footer=2131296571;
        public static final int umeng_socialize_avatar_imv=2131296532;
        public static final int umeng_socialize_bind_cancel=2131296579;
        public static final int umeng_socialize_bind_douban=2131296577;
        public static final int umeng_socialize_bind_no_tip=2131296578;
        public static final int umeng_socialize_bind_qzone=2131296573;
        public static final int umeng_socialize_bind_renren=2131296576;
        public static final int umeng_socialize_bind_sina=2131296575;
        public static final int umeng_socialize_bind_tel=2131296574;
        public static final int umeng_socialize_first_area=2131296583;
        public static final int umeng_socialize_first_area_title=2131296582;
        public static final int umeng_socialize_follow=2131296588;
        public static final int umeng_socialize_follow_check=2131296589;
        public static final int umeng_socialize_follow_layout=2131296595;
        public static final int umeng_socialize_full_alert_dialog_divider=2131296586;
        public static final int umeng_socialize_full_alert_dialog_item_icon=2131296534;
        public static final int umeng_socialize_full_alert_dialog_item_status=2131296536;
        public static final int umeng_socialize_line_serach=2131296565;
        public static final int umeng_socialize_list_fds=2131296529;
        public static final int umeng_socialize_list_fds_root=2131296531;
        public static final int umeng_socialize_list_progress=2131296530;
        public static final int umeng_socialize_list_recently_fds_root=2131296528;
        public static final int umeng_socialize_location_ic=2131296597;
        public static final int umeng_socialize_location_progressbar=2131296598;
        public static final int umeng_socialize_platforms_lv=2131296539;
        public static final int umeng_socialize_platforms_lv_second=2131296540;
        public static final int umeng_socialize_post_fetch_image=2131296605;
        public static final int umeng_socialize_progress=2131296568;
        public static final int umeng_socialize_second_area=2131296585;
        public static final int umeng_socialize_second_area_title=2131296584;
        public static final int umeng_socialize_share_at=2131296599;
        public static final int umeng_socialize_share_bottom_area=2131296594;
        public static final int umeng_socialize_share_edittext=2131296603;
        public static final int umeng_socialize_share_info=2131296538;
        public static final int umeng_socialize_share_location=2131296596;
        public static final int umeng_socialize_share_previewImg=2131296600;
        public static final int umeng_socialize_share_previewImg_progressbar=2131296602;
        public static final int umeng_socialize_share_previewImg_remove=2131296601;
        public static final int umeng_socialize_share_root=2131296592;
        public static final int umeng_socialize_share_titlebar=2131296593;
        public static final int umeng_socialize_share_word_num=2131296604;
        public static final int umeng_socialize_shareboard_image=2131296606;
        public static final int umeng_socialize_shareboard_pltform_name=2131296607;
        public static final int umeng_socialize_spinner_img=2131296608;
        public static final int umeng_socialize_spinner_txt=2131296609;
        public static final int umeng_socialize_switcher=2131296527;
        public static final int umeng_socialize_text_view=2131296533;
        public static final int umeng_socialize_tipinfo=2131296569;
        public static final int umeng_socialize_title=2131296537;
        public static final int umeng_socialize_title_bar_leftBt=2131296610;
        public static final int umeng_socialize_title_bar_middleTv=2131296611;
        public static final int umeng_socialize_title_bar_middle_tab=2131296612;
        public static final int umeng_socialize_title_bar_rightBt=2131296615;
        public static final int umeng_socialize_title_bar_rightBt_progress=2131296616;
        public static final int umeng_socialize_title_middle_left=2131296613;
        public static final int umeng_socialize_title_middle_right=2131296614;
        public static final int umeng_socialize_titlebar=2131296587;
        public static final int umeng_update_content=2131296619;
        public static final int umeng_update_id_cancel=2131296622;
        public static final int umeng_update_id_check=2131296620;
        public static final int umeng_update_id_close=2131296618;
        public static final int umeng_update_id_ignore=2131296623;
        public static final int umeng_update_id_ok=2131296621;
        public static final int umeng_update_wifi_indicator=2131296617;
        public static final int umeng_xp_ScrollView=2131296581;

        public static final int username_view=2131296379;
        public static final int username_edit=2131296380;
        public static final int txt_add=2131296286;

        public static final int txt_selfinfo=2131296333;
        public static final int progress_bar_parent=2131296591;
        public static final int webView=2131296590;
        public static final int webview=2131296305;
        public static final int weekday=2131296433;
        public static final int yuyue_date=2131296370;
        public static final int yuyue_doctor=2131296373;
        public static final int yuyue_hospital=2131296371;
        public static final int yuyue_number_style=2131296374;
        public static final int yuyue_room=2131296372;
        public static final int yuyue_time=2131296375;
        public static final int yuyue_yzm=2131296376;
        public static final int yuyuezhouqi=2131296353;
        public static final int yysbm=2131296449;

    }
    public static final class layout {

        public static final int activity_add_monitor=2130903040;
        public static final int activity_deal=2130903042;
        public static final int activity_daiguahao=2130903041;
        public static final int activity_help=2130903043;

        public static final int activity_joinqqgroup=2130903044;
        public static final int activity_login=2130903045;
        public static final int activity_main=2130903046;
        public static final int activity_monitor_detail=2130903047;

        public static final int activity_qiuhao_detail=2130903049;
        public static final int activity_qiuhaolist=2130903050;
        public static final int activity_qiukeshi=2130903051;
        public static final int activity_qiuzhuanjia=2130903052;

        public static final int activity_query_result=2130903053;
        public static final int activity_query_result_bakup=2130903054;
        public static final int activity_publish=2130903048;
        public static final int activity_register=2130903055;
        public static final int activity_saveinfo=2130903056;
        public static final int activity_select_doctor=2130903057;
        public static final int activity_select_hospital=2130903058;

        public static final int activity_select_room=2130903059;
        public static final int activity_selector=2130903060;
        public static final int activity_service01=2130903061;
        public static final int activity_service02=2130903062;
        public static final int activity_tab01=2130903063;
        public static final int activity_tab02=2130903064;
        public static final int activity_tab03=2130903065;
        public static final int activity_tab04=2130903066;
        public static final int activity_tab05=2130903067;
        public static final int activity_user_info=2130903068;
        public static final int activity_yuyue=2130903069;
        public static final int alert_dialog_text_entry=2130903070;

        public static final int applyqiuhao=2130903071;
        public static final int daiguahaolayout=2130903072;
        public static final int guahaoxinxilayout=2130903073;

        public static final int item_date=2130903074;
        public static final int item_deal=2130903075;
        public static final int item_guahao=2130903076;
        public static final int item_monitor=2130903077;
        public static final int item_monitor_result=2130903078;
        public static final int item_nav_radiobutton=2130903079;
        public static final int item_query_result=2130903080;
        public static final int item_rb_date=2130903081;
        public static final int item_recent=2130903082;
        public static final int item_record=2130903083;
        public static final int item_swipelist=2130903084;
        public static final int listitemofdaiguahao=2130903085;
        public static final int listitemofguahaoxinxilayout=2130903086;
        public static final int listitemofqiuhaodetail=2130903087;
        public static final int listitemofsearchlayout=2130903088;
        public static final int listitemofuserinfolayout=2130903089;
        public static final int loginlayout=2130903090;
        public static final int maintabhost=2130903091;
        public static final int meunitemofservicelayout=2130903092;
        public static final int morelayout=2130903093;
        public static final int qiuhaodetail=2130903094;
        public static final int registerlayout=2130903095;
        public static final int searchlayout=2130903096;
        public static final int searchview_filter = 2130903097;
        public static final int servicelayout=2130903098;
        public static final int simple_list_item_1=2130903099;
        
        public static final int userinfolayout=2130903127;
        public static final int yuyuelayout=2130903128;


        public static final int umeng_bak_at_list=2130903100;
        public static final int umeng_bak_at_list_item=2130903101;
        public static final int umeng_bak_platform_item_simple=2130903102;
        public static final int umeng_bak_platform_selector_dialog=2130903103;
        public static final int umeng_common_download_notification=2130903104;
        public static final int umeng_fb_activity_contact=2130903105;
        public static final int umeng_fb_activity_conversation=2130903106;
        public static final int umeng_fb_list_header=2130903107;
        public static final int umeng_fb_list_item=2130903108;
        public static final int umeng_fb_new_reply_alert_dialog=2130903109;
        public static final int umeng_socialize_at_item=2130903110;
        public static final int umeng_socialize_at_overlay=2130903111;
        public static final int umeng_socialize_at_view=2130903112;
        public static final int umeng_socialize_base_alert_dialog=2130903113;
        public static final int umeng_socialize_base_alert_dialog_button=2130903114;
        public static final int umeng_socialize_bind_select_dialog=2130903115;
        public static final int umeng_socialize_composer_header=2130903116;
        public static final int umeng_socialize_failed_load_page=2130903117;
        public static final int umeng_socialize_full_alert_dialog=2130903118;
        public static final int umeng_socialize_full_alert_dialog_item=2130903119;
        public static final int umeng_socialize_full_curtain=2130903120;
        public static final int umeng_socialize_oauth_dialog=2130903121;
        public static final int umeng_socialize_post_share=2130903122;
        public static final int umeng_socialize_shareboard_item=2130903123;
        public static final int umeng_socialize_simple_spinner_item=2130903124;
        public static final int umeng_socialize_titile_bar=2130903125;
        public static final int umeng_update_dialog=2130903126;


    }
    public static final class raw {
        public static final int data = 2131034112;
    }
    public static final class string {
        public static final int UMAppUpdate=2131362029;
        // Update Sdk
        public static final int UMBreak_Network=2131362021;
        public static final int UMDialog_InstallAPK=2131362033;
        public static final int UMGprsCondition=2131362027;
        public static final int UMIgnore=2131362031;

        public static final int UMNewVersion=2131362023;

        public static final int UMNotNow=2131362030;
        public static final int UMTargetSize=2131362026;
        public static final int UMToast_IsUpdating=2131362032;
        public static final int UMUpdateCheck=2131362034;
        public static final int UMUpdateContent=2131362024;
        public static final int UMUpdateNow=2131362028;
        public static final int UMUpdateSize=2131362025;
        public static final int UMUpdateTitle=2131362022;
        public static final int alert_dialog_cancel=2131361795;
        public static final int alert_dialog_ok=2131361794;

        public static final int alert_dialog_single_choice=2131361793;
        public static final int app_name=2131361792;

        public static final int btn_200=2131361909;
        public static final int btn_300=2131361910;
        public static final int btn_400=2131361911;
        public static final int btn_500=2131361912;
        public static final int btn_add=2131361898;
        public static final int btn_add_daiguahao=2131361902;
        public static final int btn_add_monitor=2131361901;
        public static final int btn_back=2131361890;
        public static final int btn_back_home=2131361897;
        public static final int btn_call=2131361915;
        public static final int btn_cancel=2131361892;
        public static final int btn_chaping=2131361914;
        public static final int btn_comment=2131361886;
        public static final int btn_deal=2131361889;
        public static final int btn_delete=2131361900;
        public static final int btn_feedback=2131361885;
        public static final int btn_get_yzm=2131361896;
        public static final int btn_haoping=2131361913;
        public static final int btn_help=2131361882;
        public static final int btn_hospital_class=2131361888;
        public static final int btn_join_qq_group=2131361881;
        public static final int btn_logout=2131361883;
        public static final int btn_pingjia=2131361884;
        public static final int btn_publish=2131361903;
        
        public static final int btn_qiukeshi=2131361907;
        public static final int btn_qiuzhuanjia=2131361906;
        public static final int btn_save=2131361899;
        public static final int btn_send=2131361908;
        public static final int btn_service01=2131361904;
        public static final int btn_service02=2131361905;
        public static final int btn_share=2131361887;
        public static final int btn_tinggua=2131361895;
        public static final int btn_tingzheng=2131361894;
        public static final int btn_yueman=2131361893;
        public static final int btn_yuyue=2131361891;
        public static final int com_facebook_loading=2131362020;
        public static final int dialog_date_settings=2131361916;
        public static final int dialog_delete_record=2131361918;
        public static final int dialog_loging=2131361917;
        public static final int hint_des=2131361926;
        public static final int hint_doctor=2131361924;
        public static final int hint_hospital=2131361922;
        public static final int hint_name=2131361919;
        public static final int hint_number=2131361920;
        public static final int hint_phone=2131361925;
        public static final int hint_room=2131361923;
        public static final int hint_yzm=2131361921;
        public static final int hospital_hunt_hint=2131361797;
        public static final int label_add_qiuhao=2131361864;
        public static final int label_buy=2131361814;
        public static final int label_card_number=2131361876;
        public static final int label_card_number_again=2131361877;

        public static final int label_card_type=2131361874;
        public static final int label_chaxunyuhao=2131361813;
        public static final int label_comment_tip=2131361801;
        public static final int label_cost=2131361835;
        public static final int label_create_time=2131361842;
        public static final int label_daiguahao=2131361863;
        public static final int label_date=2131361833;
        public static final int label_date_settings=2131361811;
        public static final int label_deal_detail=2131361880;
        public static final int label_default_des=2131361871;
        public static final int label_des=2131361837;
        public static final int label_doctor=2131361839;
        public static final int label_doctor_focus=2131361850;
        public static final int label_eday=2131361840;
        public static final int label_fanghaoshijian=2131361823;
        public static final int label_fee=2131361847;
        public static final int label_fuwuliucheng=2131361800;
        public static final int label_fuwuliucheng_detail=2131361870;
        public static final int label_guahao_ing=2131361808;
        public static final int label_guahao_number=2131361867;
        public static final int label_haoping=2131361838;
        public static final int label_hospital=2131361831;
        public static final int label_ing=2131361807;
        public static final int label_join_qq_group=2131361859;
        public static final int label_login=2131361815;
        public static final int label_monitor=2131361855;
        public static final int label_monitor_detail=2131361868;
        public static final int label_monitor_edit=2131361856;
        public static final int label_monitor_info=2131361860;
        public static final int label_monitor_news=2131361804;
        public static final int label_monitor_number=2131361866;
        public static final int label_monitor_tip=2131361865;
        public static final int label_name=2131361830;
        public static final int label_new=2131361858;
        public static final int label_new_service=2131361857;
        public static final int label_number=2131361845;
        public static final int label_over=2131361810;
        public static final int label_pause=2131361806;
        public static final int label_pay=2131361834;
        public static final int label_phone=2131361879;
        public static final int label_province=2131361878;
        public static final int label_qhsj=2131361844;
        public static final int label_qiuhao_detail=2131361869;
        public static final int label_qiuhao_info=2131361861;
        public static final int label_query_empty=2131361809;
        public static final int label_recent=2131361854;
        public static final int label_recent_count=2131361851;
        public static final int label_register=2131361816;
        public static final int label_room=2131361832;
        public static final int label_saveinfo=2131361817;
        public static final int label_select_card_type=2131361819;
        public static final int label_select_date=2131361812;
        public static final int label_select_doctor=2131361805;
        public static final int label_select_hospital=2131361799;
        public static final int label_select_province=2131361820;
        public static final int label_select_room=2131361803;
        public static final int label_select_sex=2131361818;
        public static final int label_self_info=2131361827;
        public static final int label_selfinfo=2131361852;
        public static final int label_server=2131361836;
        public static final int label_service=2131361802;
        public static final int label_sex=2131361873;
        public static final int label_sfz_number=2131361875;
        public static final int label_shenqing_daigua=2131361862;
        public static final int label_shiduan=2131361846;
        public static final int label_success=2131361843;
        public static final int label_ticket_count=2131361848;
        public static final int label_ticket_remained=2131361849;
        public static final int label_tingguashijian=2131361824;
        public static final int label_tip=2131361821;
        public static final int label_tuihaoshijian=2131361825;
        public static final int label_ture_name=2131361872;
        public static final int label_user_info=2131361828;
        public static final int label_yuyue_info=2131361829;
        public static final int label_yuyue_tip=2131361853;
        public static final int label_yuyueguahao=2131361826;
        public static final int label_yuyuezhouqi=2131361822;
        public static final int label_yysbm=2131361841;
        public static final int pull_to_refresh_pull_label=2131361961;
        public static final int pull_to_refresh_refreshing_label=2131361963;
        public static final int pull_to_refresh_release_label=2131361962;
        public static final int pull_to_refresh_tap_label=2131361964;

        public static final int room_hunt_hint=2131361798;
        public static final int searchview_hint=2131361796;

        public static final int toast_card_number=2131361929;
        public static final int toast_comment=2131361930;
        public static final int toast_empty_input=2131361928;
        public static final int toast_network_error=2131361927;
        public static final int toast_phone=2131361931;
        public static final int umeng_common_action_cancel=2131361936;
        public static final int umeng_common_action_continue=2131361935;
        public static final int umeng_common_action_info_exist=2131361932;
        public static final int umeng_common_action_pause=2131361934;
        public static final int umeng_common_download_failed=2131361942;
        public static final int umeng_common_download_finish=2131361943;
        public static final int umeng_common_download_notification_prefix=2131361937;
        public static final int umeng_common_icon=2131361946;
        public static final int umeng_common_info_interrupt=2131361933;
        public static final int umeng_common_network_break_alert=2131361941;
        public static final int umeng_common_patch_finish=2131361944;
        public static final int umeng_common_pause_notification_prefix=2131361938;
        public static final int umeng_common_silent_download_finish=2131361945;
        public static final int umeng_common_start_download_notification=2131361939;
        public static final int umeng_common_start_patch_notification=2131361940;



        public static final int umeng_example_home_btn_plus = 2131362013;

        public static final int umeng_fb_back=2131361949;
        public static final int umeng_fb_contact_info=2131361952;

        public static final int umeng_fb_contact_info_hint=2131361947;
        public static final int umeng_fb_contact_title=2131361951;
        public static final int umeng_fb_contact_update_at=2131361948;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=2131361960;
        public static final int umeng_fb_notification_content_formatter_single_msg=2131361959;
        public static final int umeng_fb_notification_ticker_text=2131361958;
        public static final int umeng_fb_powered_by=2131361957;
        public static final int umeng_fb_reply_content_default=2131361955;
        public static final int umeng_fb_reply_content_hint=2131361953;
        public static final int umeng_fb_reply_date_default=2131361956;
        public static final int umeng_fb_send=2131361954;
        public static final int umeng_fb_title=2131361950;
        public static final int umeng_socialize_back=2131361968;
        public static final int umeng_socialize_comment=2131361966;
        public static final int umeng_socialize_comment_detail=2131361967;
        public static final int umeng_socialize_network_break_alert=2131361965;
        public static final int umeng_socialize_cancel_btn_str=2131362016;
        public static final int umeng_socialize_content_hint=2131362015;
        public static final int umeng_socialize_friends=2131361970;
        public static final int umeng_socialize_img_des=2131362018;
        public static final int umeng_socialize_login=2131361981;
        public static final int umeng_socialize_login_qq=2131361980;
        public static final int umeng_socialize_msg_hor=2131361976;
        public static final int umeng_socialize_msg_min=2131361975;
        public static final int umeng_socialize_msg_sec=2131361974;

        public static final int umeng_socialize_near_At=2131361969;
        public static final int umeng_socialize_send=2131361971;
        public static final int umeng_socialize_send_btn_str=2131362017;
        public static final int umeng_socialize_share=2131362019;
        public static final int umeng_socialize_share_content=2131361979;
        public static final int umeng_socialize_text_add_custom_platform=2131362012;
        public static final int umeng_socialize_text_authorize=2131361983;
        public static final int umeng_socialize_text_choose_account=2131361982;
        public static final int umeng_socialize_text_comment_hint=2131361987;
        public static final int umeng_socialize_text_douban_key=2131362009;
        public static final int umeng_socialize_text_friend_list=2131361988;
        public static final int umeng_socialize_text_loading_message=2131362003;
        public static final int umeng_socialize_text_login_fail=2131361986;
        public static final int umeng_socialize_text_qq_key=2131362006;
        public static final int umeng_socialize_text_qq_zone_key=2131362007;
        public static final int umeng_socialize_text_renren_key=2131362008;
        public static final int umeng_socialize_text_sina_key=2131362005;
        public static final int umeng_socialize_text_tencent_key=2131362004;
        public static final int umeng_socialize_text_tencent_no_connection=2131361990;
        public static final int umeng_socialize_text_tencent_no_install=2131361993;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=2131361991;
        public static final int umeng_socialize_text_tencent_version_no_match=2131361992;
        public static final int umeng_socialize_text_ucenter=2131361985;
        public static final int umeng_socialize_text_unauthorize=2131361984;
        public static final int umeng_socialize_text_visitor=2131361989;
        public static final int umeng_socialize_text_waitting_message=2131362002;
        public static final int umeng_socialize_text_waitting_qq=2131361999;
        public static final int umeng_socialize_text_waitting_qzone=2131362000;
        public static final int umeng_socialize_text_waitting_redirect=2131362001;
        public static final int umeng_socialize_text_waitting_share=2131362014;
        public static final int umeng_socialize_text_waitting_weixin=2131361995;
        public static final int umeng_socialize_text_waitting_weixin_circle=2131361996;
        public static final int umeng_socialize_text_waitting_yixin=2131361997;
        public static final int umeng_socialize_text_waitting_yixin_circle=2131361998;

        public static final int umeng_socialize_text_weixin_circle_key=2131362011;
        public static final int umeng_socialize_text_weixin_key=2131362010;
        public static final int umeng_socialize_tip_blacklist=2131361972;
        public static final int umeng_socialize_tip_loginfailed=2131361973;
        public static final int umeng_socialize_ucenter_login_title_guide=2131361977;
        public static final int umeng_socialize_text_waitting = 2131361994;
        public static final int umeng_socialize_ucenter_login_title_platform=2131361978;
    }

    public static final class anim {
    	public static final int umeng_fb_slide_in_from_left=2130968576;
    	public static final int umeng_fb_slide_in_from_right=2130968577;
    	public static final int umeng_fb_slide_out_from_left=2130968578;
    	public static final int umeng_fb_slide_out_from_right=2130968579;
    	public static final int umeng_socialize_fade_in=2130968580;
    	public static final int umeng_socialize_fade_out=2130968581;
    	public static final int umeng_socialize_shareboard_animation_in=2130968582;
    	public static final int umeng_socialize_shareboard_animation_out=2130968583;
    	public static final int umeng_socialize_slide_in_from_bottom=2130968584;
    	public static final int umeng_socialize_slide_out_from_bottom=2130968585;
    }
	public static final class style {

		public static final int AppBaseTheme = 2131427328;
		public static final int AppTheme = 2131427329;
		public static final int MyTheme = 2131427343;
		public static final int NavRadioButton = 2131427330;
		public static final int aboutStyle = 2131427331;
		public static final int btnStyle = 2131427351;
		public static final int contentStyle = 2131427347;
		public static final int editStyle = 2131427344;
		public static final int labelStyle = 2131427346;
		public static final int monitorContent = 2131427336;
		public static final int monitorTip = 2131427335;
		public static final int qiuhaoCheckbox = 2131427349;
		public static final int qiuhaoItem = 2131427350;
		public static final int qiuhaoValue = 2131427342;
		public static final int qiuhaolabel = 2131427339;
		public static final int queryTitle = 2131427337;
		public static final int queryValue = 2131427341;
		public static final int querylabel = 2131427338;
		public static final int registerLabelStyle = 2131427332;
		public static final int registerValueStyle = 2131427333;
		public static final int selectStyle = 2131427352;
		public static final int selectTxt = 2131427348;
		public static final int serviceStyle = 2131427334;
		public static final int titleStyle = 2131427345;
		public static final int yuyueLabel = 2131427340;
		public static final int Theme_UMDialog = 2131427361;
		public static final int Theme_UMDefault = 2131427362;
		public static final int umeng_socialize_shareboard_animation = 2131427360;
		public static final int umeng_socialize_dialog_animations = 2131427358;
		public static final int umeng_socialize_dialog_anim_fade = 2131427359;
		public static final int umeng_socialize_popup_dialog = 2131427357;
		public static final int umeng_socialize_popup_dialog_anim = 2131427356;
		public static final int umeng_socialize_action_bar_itemlayout = 2131427353;
		public static final int umeng_socialize_action_bar_item_im = 2131427354;
		public static final int umeng_socialize_action_bar_item_tv = 2131427355;
		public static final int umeng_socialize_divider = 2131427363;
		public static final int umeng_socialize_list_item = 2131427364;
		public static final int umeng_socialize_edit_padding = 2131427365;
	}
    public static final class styleable {
    // SwipeList
        /** <p>Attributes that can be used with a SwipeListView.</p>
         */
        public static final int[] SwipeListView = {
            2130771968, 2130771969, 2130771970, 2130771971,
            2130771972, 2130771973, 2130771974, 2130771975,
            2130771976, 2130771977, 2130771978, 2130771979
        };
        /**
          <p>This symbol is the offset where the swipeAnimationTime attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeAnimationTime
        */
        public static final int SwipeListView_swipeAnimationTime = 1;
        /**
          <p>This symbol is the offset where the left attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeOffsetLeft
        */
        public static final int SwipeListView_swipeOffsetLeft = 2;
        /**
          <p>This symbol is the offset where the right attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeOffsetRight
        */
        public static final int SwipeListView_swipeOffsetRight = 3;
        /**
          If all items opened will close when listView is moved.
          @attr name com.evsano.guahao:swipeCloseAllItemsWhenMoveList
        */
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        /**
          <p>This symbol is the offset where the swipeFrontView attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeFrontView
        */
        public static final int SwipeListView_swipeFrontView = 5;
        /**
          <p>This symbol is the offset where the swipeBackView attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeBackView
        */
        public static final int SwipeListView_swipeBackView = 6;
        /**
          <p>This symbol is the offset where the swipeMode attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeMode
        */
        public static final int SwipeListView_swipeMode = 7;
        /**
          <p>This symbol is the offset where the action left attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeActionLeft
        */
        public static final int SwipeListView_swipeActionLeft = 8;
        /**
          <p>This symbol is the offset where the action right attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeActionRight
        */
        public static final int SwipeListView_swipeActionRight = 9;
        /**
          <p>This symbol is the offset where the swipeDrawableChecked attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeDrawableChecked
        */
        public static final int SwipeListView_swipeDrawableChecked = 10;
        /**
          <p>This symbol is the offset where the swipeDrawableUnchecked attribute's value can be
          found.
          @attr name com.evsano.guahao:swipeDrawableUnchecked
        */
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        /**<p>If you want open items when user make the gesture.</p>
          @attr name com.evsano.guahao:swipeOpenOnLongPress
        */
        public static final int SwipeListView_swipeOpenOnLongPress = 0;


    }
}
