package com.lorsalix.apparcaya;

/**
 * Master class for all the project resources.<br>
 * Normally, you should not modify this file at all, as it will be regenerated
 * with tools.
 */
public final class R {

    private R() {
    }

    /**
     * Master class for all animations bundled with your application.
     */
    public static final class anim {

        /**
         * Auto-generated field.
         */
        public static final int enter = 2130771996;

        /**
         * Auto-generated field.
         */
        public static final int exit = 2130771997;

        /**
         * Auto-generated field.
         */
        public static final int pop_enter = 2130772018;

        /**
         * Auto-generated field.
         */
        public static final int pop_exit = 2130772019;

        /**
         * Auto-generated field.
         */
        public static final int sequential_animation = 2130772020;

        /**
         * Auto-generated field.
         */
        public static final int slide_down = 2130772021;

        /**
         * Auto-generated field.
         */
        public static final int slide_in_up = 2130772022;

        /**
         * Auto-generated field.
         */
        public static final int slide_out_down = 2130772023;

        /**
         * Auto-generated field.
         */
        public static final int slide_up = 2130772024;

        /**
         * Auto-generated field.
         */
        public static final int together_animation = 2130772025;

        private anim() {
        }
    }

    /**
     * Master class for all arrays bundled with your application.
     */
    public static final class array {

        /**
         * Auto-generated field.
         */
        public static final int suscription_end_date_options = 2130903040;

        private array() {
        }
    }

    /**
     * Master class for all attributes bundled with your application.
     */
    public static final class attr {

        /**
         * Auto-generated field.
         */
        public static final int arcColor = 2130968637;

        /**
         * Auto-generated field.
         */
        public static final int arcWidth = 2130968639;

        /**
         * Auto-generated field.
         */
        public static final int clockwise = 2130968822;

        /**
         * Auto-generated field.
         */
        public static final int enabled = 2130969044;

        /**
         * Auto-generated field.
         */
        public static final int internalLayout = 2130969234;

        /**
         * Auto-generated field.
         */
        public static final int internalLayoutR = 2130969235;

        /**
         * Auto-generated field.
         */
        public static final int internalMaxHeight = 2130969236;

        /**
         * Auto-generated field.
         */
        public static final int internalMaxHeightR = 2130969237;

        /**
         * Auto-generated field.
         */
        public static final int internalMaxWidth = 2130969238;

        /**
         * Auto-generated field.
         */
        public static final int internalMaxWidthR = 2130969239;

        /**
         * Auto-generated field.
         */
        public static final int internalMinHeight = 2130969240;

        /**
         * Auto-generated field.
         */
        public static final int internalMinHeightR = 2130969241;

        /**
         * Auto-generated field.
         */
        public static final int internalMinWidth = 2130969242;

        /**
         * Auto-generated field.
         */
        public static final int internalMinWidthR = 2130969243;

        /**
         * Auto-generated field.
         */
        public static final int max = 2130969454;

        /**
         * Auto-generated field.
         */
        public static final int numberPickerStyle = 2130969576;

        /**
         * Auto-generated field.
         */
        public static final int numberPickerStyleR = 2130969577;

        /**
         * Auto-generated field.
         */
        public static final int progress = 2130969636;

        /**
         * Auto-generated field.
         */
        public static final int progressColor = 2130969639;

        /**
         * Auto-generated field.
         */
        public static final int progressWidth = 2130969640;

        /**
         * Auto-generated field.
         */
        public static final int rotation = 2130969666;

        /**
         * Auto-generated field.
         */
        public static final int roundEdges = 2130969669;

        /**
         * Auto-generated field.
         */
        public static final int seekArcStyle = 2130969685;

        /**
         * Auto-generated field.
         */
        public static final int selectionDivider = 2130969691;

        /**
         * Auto-generated field.
         */
        public static final int selectionDividerHeight = 2130969692;

        /**
         * Auto-generated field.
         */
        public static final int selectionDividerHeightR = 2130969693;

        /**
         * Auto-generated field.
         */
        public static final int selectionDividerR = 2130969694;

        /**
         * Auto-generated field.
         */
        public static final int selectionDividersDistance = 2130969695;

        /**
         * Auto-generated field.
         */
        public static final int selectionDividersDistanceR = 2130969696;

        /**
         * Auto-generated field.
         */
        public static final int solidColor = 2130969738;

        /**
         * Auto-generated field.
         */
        public static final int solidColorR = 2130969739;

        /**
         * Auto-generated field.
         */
        public static final int startAngle = 2130969757;

        /**
         * Auto-generated field.
         */
        public static final int sweepAngle = 2130969796;

        /**
         * Auto-generated field.
         */
        public static final int thumb = 2130969929;

        /**
         * Auto-generated field.
         */
        public static final int thumbOffset = 2130969937;

        /**
         * Auto-generated field.
         */
        public static final int touchInside = 2130969987;

        /**
         * Auto-generated field.
         */
        public static final int virtualButtonPressedDrawable = 2130970036;

        /**
         * Auto-generated field.
         */
        public static final int virtualButtonPressedDrawableR = 2130970037;

        private attr() {
        }
    }

    /**
     * Master class for all colors bundled with your application.
     */
    public static final class color {

        /**
         * Auto-generated field.
         */
        public static final int action_bar_color = 2131099675;

        /**
         * Auto-generated field.
         */
        public static final int azul_importe = 2131099678;

        /**
         * Auto-generated field.
         */
        public static final int background_menu = 2131099683;

        /**
         * Auto-generated field.
         */
        public static final int bottom_nav_color = 2131099684;

        /**
         * Auto-generated field.
         */
        public static final int busqueda_fondo = 2131099695;

        /**
         * Auto-generated field.
         */
        public static final int capa_fondo = 2131099700;

        /**
         * Auto-generated field.
         */
        public static final int casi_negro = 2131099705;

        /**
         * Auto-generated field.
         */
        public static final int color_agregar = 2131099706;

        /**
         * Auto-generated field.
         */
        public static final int color_app = 2131099707;

        /**
         * Auto-generated field.
         */
        public static final int color_dark = 2131099708;

        /**
         * Auto-generated field.
         */
        public static final int color_secundario = 2131099709;

        /**
         * Auto-generated field.
         */
        public static final int default_blue_light = 2131099738;

        /**
         * Auto-generated field.
         */
        public static final int edittext_line_color = 2131099790;

        /**
         * Auto-generated field.
         */
        public static final int grey_light_bg = 2131099795;

        /**
         * Auto-generated field.
         */
        public static final int grey_light_line_bg = 2131099796;

        /**
         * Auto-generated field.
         */
        public static final int grey_text = 2131099797;

        /**
         * Auto-generated field.
         */
        public static final int grey_text_light_2 = 2131099798;

        /**
         * Auto-generated field.
         */
        public static final int gris_fondo = 2131099799;

        /**
         * Auto-generated field.
         */
        public static final int gris_oscuro = 2131099800;

        /**
         * Auto-generated field.
         */
        public static final int input_compra = 2131099803;

        /**
         * Auto-generated field.
         */
        public static final int letra_casinegro = 2131099804;

        /**
         * Auto-generated field.
         */
        public static final int letra_resaltado_azul = 2131099805;

        /**
         * Auto-generated field.
         */
        public static final int letra_verde_compra = 2131099806;

        /**
         * Auto-generated field.
         */
        public static final int linea_separador = 2131099807;

        /**
         * Auto-generated field.
         */
        public static final int nivel_gris = 2131100633;

        /**
         * Auto-generated field.
         */
        public static final int nivel_naranja = 2131100634;

        /**
         * Auto-generated field.
         */
        public static final int nivel_rojo = 2131100635;

        /**
         * Auto-generated field.
         */
        public static final int nivel_verde = 2131100636;

        /**
         * Auto-generated field.
         */
        public static final int progress_gray = 2131100671;

        /**
         * Auto-generated field.
         */
        public static final int progress_gray_dark = 2131100672;

        /**
         * Auto-generated field.
         */
        public static final int resaltado_fechas = 2131101016;

        /**
         * Auto-generated field.
         */
        public static final int sombra_infowindow = 2131101023;

        /**
         * Auto-generated field.
         */
        public static final int status_bar_color = 2131101024;

        /**
         * Auto-generated field.
         */
        public static final int switch_thumb_color = 2131101025;

        /**
         * Auto-generated field.
         */
        public static final int switch_track_color = 2131101032;

        /**
         * Auto-generated field.
         */
        public static final int text_secondary_night = 2131101033;

        /**
         * Auto-generated field.
         */
        public static final int text_title_night = 2131101034;

        /**
         * Auto-generated field.
         */
        public static final int textcolor_button = 2131101035;

        /**
         * Auto-generated field.
         */
        public static final int textcolor_grey_light = 2131101036;

        /**
         * Auto-generated field.
         */
        public static final int textcolor_title = 2131101037;

        private color() {
        }
    }

    /**
     * Master class for all dimensions bundled with your application.
     */
    public static final class dimen {

        /**
         * Auto-generated field.
         */
        public static final int actionbar_height = 2131165265;

        /**
         * Auto-generated field.
         */
        public static final int activity_horizontal_margin = 2131165266;

        /**
         * Auto-generated field.
         */
        public static final int activity_vertical_margin = 2131165267;

        /**
         * Auto-generated field.
         */
        public static final int bar_filtro_home = 2131165269;

        /**
         * Auto-generated field.
         */
        public static final int cluster_text_size_large = 2131165276;

        /**
         * Auto-generated field.
         */
        public static final int cluster_text_size_medium = 2131165277;

        /**
         * Auto-generated field.
         */
        public static final int cluster_text_size_small = 2131165278;

        /**
         * Auto-generated field.
         */
        public static final int fab_margin = 2131165368;

        /**
         * Auto-generated field.
         */
        public static final int margin_big = 2131165799;

        /**
         * Auto-generated field.
         */
        public static final int margin_biggest = 2131165800;

        /**
         * Auto-generated field.
         */
        public static final int margin_ext_big = 2131165801;

        /**
         * Auto-generated field.
         */
        public static final int margin_normal = 2131165802;

        /**
         * Auto-generated field.
         */
        public static final int margin_small = 2131165803;

        /**
         * Auto-generated field.
         */
        public static final int margin_smallest = 2131165804;

        /**
         * Auto-generated field.
         */
        public static final int textsize_big = 2131166100;

        /**
         * Auto-generated field.
         */
        public static final int textsize_biggest = 2131166101;

        /**
         * Auto-generated field.
         */
        public static final int textsize_gigant = 2131166102;

        /**
         * Auto-generated field.
         */
        public static final int textsize_normal = 2131166103;

        /**
         * Auto-generated field.
         */
        public static final int textsize_small = 2131166104;

        /**
         * Auto-generated field.
         */
        public static final int textsize_smallest = 2131166105;

        private dimen() {
        }
    }

    /**
     * Master class for all drawables bundled with your application.
     */
    public static final class drawable {

        /**
         * Auto-generated field.
         */
        public static final int a_adir_suscripcion = 2131230760;

        /**
         * Auto-generated field.
         */
        public static final int agregar_mdp = 2131230840;

        /**
         * Auto-generated field.
         */
        public static final int ajustes = 2131230841;

        /**
         * Auto-generated field.
         */
        public static final int anadir_opinion_fondo = 2131230842;

        /**
         * Auto-generated field.
         */
        public static final int avisos_no = 2131230845;

        /**
         * Auto-generated field.
         */
        public static final int avisos_si = 2131230846;

        /**
         * Auto-generated field.
         */
        public static final int borrar_tarjeta = 2131230847;

        /**
         * Auto-generated field.
         */
        public static final int boton_lupa = 2131230848;

        /**
         * Auto-generated field.
         */
        public static final int boton_parar = 2131230849;

        /**
         * Auto-generated field.
         */
        public static final int boton_renovar = 2131230850;

        /**
         * Auto-generated field.
         */
        public static final int botonazo = 2131230851;

        /**
         * Auto-generated field.
         */
        public static final int brujula_circulo = 2131230852;

        /**
         * Auto-generated field.
         */
        public static final int brujula_flecha = 2131230853;

        /**
         * Auto-generated field.
         */
        public static final int btn_aparcamientos_disabled = 2131230854;

        /**
         * Auto-generated field.
         */
        public static final int btn_aparcamientos_hover = 2131230855;

        /**
         * Auto-generated field.
         */
        public static final int btn_aparcamientos_normal = 2131230856;

        /**
         * Auto-generated field.
         */
        public static final int btn_aparcamientos_pressed = 2131230857;

        /**
         * Auto-generated field.
         */
        public static final int btn_boton_check_normal = 2131230858;

        /**
         * Auto-generated field.
         */
        public static final int btn_boton_check_pressed = 2131230859;

        /**
         * Auto-generated field.
         */
        public static final int btn_ilustracion_disabled = 2131230864;

        /**
         * Auto-generated field.
         */
        public static final int btn_ilustracion_hover = 2131230865;

        /**
         * Auto-generated field.
         */
        public static final int btn_ilustracion_normal = 2131230866;

        /**
         * Auto-generated field.
         */
        public static final int btn_ilustracion_pressed = 2131230867;

        /**
         * Auto-generated field.
         */
        public static final int btn_info_disabled = 2131230868;

        /**
         * Auto-generated field.
         */
        public static final int btn_info_hover = 2131230869;

        /**
         * Auto-generated field.
         */
        public static final int btn_info_normal = 2131230870;

        /**
         * Auto-generated field.
         */
        public static final int btn_inicio_boton_azul_hover = 2131230871;

        /**
         * Auto-generated field.
         */
        public static final int btn_inicio_boton_azul_normal = 2131230872;

        /**
         * Auto-generated field.
         */
        public static final int btn_lupa_hover = 2131230873;

        /**
         * Auto-generated field.
         */
        public static final int btn_lupa_normal = 2131230874;

        /**
         * Auto-generated field.
         */
        public static final int btn_ordenar_hover = 2131230875;

        /**
         * Auto-generated field.
         */
        public static final int btn_ordenar_normal = 2131230876;

        /**
         * Auto-generated field.
         */
        public static final int btn_puntos_disabled = 2131230877;

        /**
         * Auto-generated field.
         */
        public static final int btn_puntos_hover = 2131230878;

        /**
         * Auto-generated field.
         */
        public static final int btn_puntos_normal = 2131230879;

        /**
         * Auto-generated field.
         */
        public static final int btn_puntos_pressed = 2131230880;

        /**
         * Auto-generated field.
         */
        public static final int btn_round = 2131230885;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_color_secondary = 2131230886;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_grey = 2131230887;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_line_primary = 2131230888;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_line_secondary = 2131230889;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_primary = 2131230890;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_red = 2131230891;

        /**
         * Auto-generated field.
         */
        public static final int btn_round_white = 2131230892;

        /**
         * Auto-generated field.
         */
        public static final int btn_triboton_disabled = 2131230893;

        /**
         * Auto-generated field.
         */
        public static final int burger = 2131230894;

        /**
         * Auto-generated field.
         */
        public static final int button_aparcar = 2131230895;

        /**
         * Auto-generated field.
         */
        public static final int button_fondo = 2131230896;

        /**
         * Auto-generated field.
         */
        public static final int button_fondo_blanco = 2131230897;

        /**
         * Auto-generated field.
         */
        public static final int button_fondo_estimaio = 2131230898;

        /**
         * Auto-generated field.
         */
        public static final int button_fondo_estimaio_gradient = 2131230899;

        /**
         * Auto-generated field.
         */
        public static final int button_fondo_gray = 2131230900;

        /**
         * Auto-generated field.
         */
        public static final int button_fondo_secondary = 2131230901;

        /**
         * Auto-generated field.
         */
        public static final int button_sub_fondo = 2131230902;

        /**
         * Auto-generated field.
         */
        public static final int cabecera_importe = 2131230903;

        /**
         * Auto-generated field.
         */
        public static final int cabecera_mdp = 2131230904;

        /**
         * Auto-generated field.
         */
        public static final int cabecera_parking = 2131230905;

        /**
         * Auto-generated field.
         */
        public static final int cabecera_vehiculo = 2131230906;

        /**
         * Auto-generated field.
         */
        public static final int calendario = 2131230907;

        /**
         * Auto-generated field.
         */
        public static final int camara_vigilancia_no = 2131230908;

        /**
         * Auto-generated field.
         */
        public static final int camara_vigilancia_si = 2131230909;

        /**
         * Auto-generated field.
         */
        public static final int checkbox_drawable = 2131230910;

        /**
         * Auto-generated field.
         */
        public static final int checkbox_filtro_home = 2131230911;

        /**
         * Auto-generated field.
         */
        public static final int checkbox_selector = 2131230912;

        /**
         * Auto-generated field.
         */
        public static final int chincheta = 2131230913;

        /**
         * Auto-generated field.
         */
        public static final int chincheta_manomoneda_copy = 2131230914;

        /**
         * Auto-generated field.
         */
        public static final int chincheta_p_copy = 2131230915;

        /**
         * Auto-generated field.
         */
        public static final int chincheta_usuario_grande = 2131230916;

        /**
         * Auto-generated field.
         */
        public static final int circle_color_app = 2131230917;

        /**
         * Auto-generated field.
         */
        public static final int circulo_color_grey = 2131230918;

        /**
         * Auto-generated field.
         */
        public static final int circulo_color_gris = 2131230919;

        /**
         * Auto-generated field.
         */
        public static final int circulo_color_naranja = 2131230920;

        /**
         * Auto-generated field.
         */
        public static final int circulo_color_rojo = 2131230921;

        /**
         * Auto-generated field.
         */
        public static final int circulo_color_secundario = 2131230922;

        /**
         * Auto-generated field.
         */
        public static final int circulo_color_verde = 2131230923;

        /**
         * Auto-generated field.
         */
        public static final int coche = 2131230924;

        /**
         * Auto-generated field.
         */
        public static final int coche_ajustos = 2131230925;

        /**
         * Auto-generated field.
         */
        public static final int coche_amarillo = 2131230926;

        /**
         * Auto-generated field.
         */
        public static final int coche_azul = 2131230927;

        /**
         * Auto-generated field.
         */
        public static final int coche_blanco = 2131230928;

        /**
         * Auto-generated field.
         */
        public static final int coche_gris = 2131230929;

        /**
         * Auto-generated field.
         */
        public static final int coche_naranja = 2131230930;

        /**
         * Auto-generated field.
         */
        public static final int coche_negro = 2131230931;

        /**
         * Auto-generated field.
         */
        public static final int coche_rojo = 2131230932;

        /**
         * Auto-generated field.
         */
        public static final int coche_verde = 2131230933;

        /**
         * Auto-generated field.
         */
        public static final int condicionesicon_copy = 2131230976;

        /**
         * Auto-generated field.
         */
        public static final int condicionesoff = 2131230977;

        /**
         * Auto-generated field.
         */
        public static final int condicioneson = 2131230978;

        /**
         * Auto-generated field.
         */
        public static final int correo = 2131230979;

        /**
         * Auto-generated field.
         */
        public static final int correo_icono = 2131230980;

        /**
         * Auto-generated field.
         */
        public static final int correo_ilstr = 2131230981;

        /**
         * Auto-generated field.
         */
        public static final int cvv = 2131230982;

        /**
         * Auto-generated field.
         */
        public static final int denunciasmenu = 2131230983;

        /**
         * Auto-generated field.
         */
        public static final int dgt_a = 2131230989;

        /**
         * Auto-generated field.
         */
        public static final int dgt_b = 2131230990;

        /**
         * Auto-generated field.
         */
        public static final int dgt_c = 2131230991;

        /**
         * Auto-generated field.
         */
        public static final int dgt_cero = 2131230992;

        /**
         * Auto-generated field.
         */
        public static final int dgt_eco = 2131230993;

        /**
         * Auto-generated field.
         */
        public static final int dgt_none = 2131230994;

        /**
         * Auto-generated field.
         */
        public static final int dialog_bg_white_corners = 2131230995;

        /**
         * Auto-generated field.
         */
        public static final int divider_aparcamientos = 2131230996;

        /**
         * Auto-generated field.
         */
        public static final int dondeaparcarmenu = 2131230997;

        /**
         * Auto-generated field.
         */
        public static final int draw = 2131230998;

        /**
         * Auto-generated field.
         */
        public static final int error = 2131230999;

        /**
         * Auto-generated field.
         */
        public static final int eyeoff = 2131231000;

        /**
         * Auto-generated field.
         */
        public static final int eyeon = 2131231001;

        /**
         * Auto-generated field.
         */
        public static final int favorito = 2131231002;

        /**
         * Auto-generated field.
         */
        public static final int favoritos_hover = 2131231003;

        /**
         * Auto-generated field.
         */
        public static final int fb = 2131231004;

        /**
         * Auto-generated field.
         */
        public static final int flecha_abajo = 2131231005;

        /**
         * Auto-generated field.
         */
        public static final int flecha_arriba = 2131231006;

        /**
         * Auto-generated field.
         */
        public static final int flechita_abajo = 2131231007;

        /**
         * Auto-generated field.
         */
        public static final int flechita_entrar = 2131231008;

        /**
         * Auto-generated field.
         */
        public static final int fs = 2131231009;

        /**
         * Auto-generated field.
         */
        public static final int gray_circle = 2131231012;

        /**
         * Auto-generated field.
         */
        public static final int group = 2131231013;

        /**
         * Auto-generated field.
         */
        public static final int group_22 = 2131231014;

        /**
         * Auto-generated field.
         */
        public static final int group_22_copy = 2131231015;

        /**
         * Auto-generated field.
         */
        public static final int group_3_copy_2 = 2131231016;

        /**
         * Auto-generated field.
         */
        public static final int group_4_copy_2 = 2131231017;

        /**
         * Auto-generated field.
         */
        public static final int group_copy_2 = 2131231018;

        /**
         * Auto-generated field.
         */
        public static final int historicomenu = 2131231019;

        /**
         * Auto-generated field.
         */
        public static final int ic_alert = 2131231020;

        /**
         * Auto-generated field.
         */
        public static final int ic_arrow_back = 2131231021;

        /**
         * Auto-generated field.
         */
        public static final int ic_cabecera_parking_nuevo = 2131231025;

        /**
         * Auto-generated field.
         */
        public static final int ic_calendario_nuevo = 2131231026;

        /**
         * Auto-generated field.
         */
        public static final int ic_card = 2131231033;

        /**
         * Auto-generated field.
         */
        public static final int ic_cerrar_sesion = 2131231034;

        /**
         * Auto-generated field.
         */
        public static final int ic_check_green = 2131231035;

        /**
         * Auto-generated field.
         */
        public static final int ic_check_ko = 2131231036;

        /**
         * Auto-generated field.
         */
        public static final int ic_check_ok = 2131231037;

        /**
         * Auto-generated field.
         */
        public static final int ic_chek_off = 2131231039;

        /**
         * Auto-generated field.
         */
        public static final int ic_close = 2131231042;

        /**
         * Auto-generated field.
         */
        public static final int ic_close_menu = 2131231043;

        /**
         * Auto-generated field.
         */
        public static final int ic_credit_card_36 = 2131231044;

        /**
         * Auto-generated field.
         */
        public static final int ic_delete_ = 2131231045;

        /**
         * Auto-generated field.
         */
        public static final int ic_delete_svg = 2131231046;

        /**
         * Auto-generated field.
         */
        public static final int ic_descuento = 2131231047;

        /**
         * Auto-generated field.
         */
        public static final int ic_doc_download = 2131231050;

        /**
         * Auto-generated field.
         */
        public static final int ic_doc_email = 2131231051;

        /**
         * Auto-generated field.
         */
        public static final int ic_doc_pdf = 2131231052;

        /**
         * Auto-generated field.
         */
        public static final int ic_doc_see = 2131231053;

        /**
         * Auto-generated field.
         */
        public static final int ic_edit_credit_card_svg = 2131231054;

        /**
         * Auto-generated field.
         */
        public static final int ic_edit_gray = 2131231055;

        /**
         * Auto-generated field.
         */
        public static final int ic_edit_svg = 2131231056;

        /**
         * Auto-generated field.
         */
        public static final int ic_email_green = 2131231057;

        /**
         * Auto-generated field.
         */
        public static final int ic_end_date = 2131231058;

        /**
         * Auto-generated field.
         */
        public static final int ic_error_svg = 2131231059;

        /**
         * Auto-generated field.
         */
        public static final int ic_extra = 2131231060;

        /**
         * Auto-generated field.
         */
        public static final int ic_google_logo = 2131231061;

        /**
         * Auto-generated field.
         */
        public static final int ic_importe_nuevo = 2131231094;

        /**
         * Auto-generated field.
         */
        public static final int ic_launcher_background = 2131231097;

        /**
         * Auto-generated field.
         */
        public static final int ic_line_menu_bottom = 2131231098;

        /**
         * Auto-generated field.
         */
        public static final int ic_localizacion_new = 2131231099;

        /**
         * Auto-generated field.
         */
        public static final int ic_localizacion_new_focus = 2131231100;

        /**
         * Auto-generated field.
         */
        public static final int ic_lupa_lorsalix = 2131231101;

        /**
         * Auto-generated field.
         */
        public static final int ic_medio_pago_nuevo = 2131231111;

        /**
         * Auto-generated field.
         */
        public static final int ic_menu_mi_perfil = 2131231112;

        /**
         * Auto-generated field.
         */
        public static final int ic_menu_perfil_azul = 2131231113;

        /**
         * Auto-generated field.
         */
        public static final int ic_menu_serv_adicionales = 2131231114;

        /**
         * Auto-generated field.
         */
        public static final int ic_menu_suscriptions = 2131231115;

        /**
         * Auto-generated field.
         */
        public static final int ic_menu_vehiculos_azul = 2131231116;

        /**
         * Auto-generated field.
         */
        public static final int ic_notifications_black_24dp = 2131231252;

        /**
         * Auto-generated field.
         */
        public static final int ic_pagar_new = 2131231254;

        /**
         * Auto-generated field.
         */
        public static final int ic_pdf = 2131231257;

        /**
         * Auto-generated field.
         */
        public static final int ic_plazas_libres_off = 2131231258;

        /**
         * Auto-generated field.
         */
        public static final int ic_plazas_libres_off_azul = 2131231259;

        /**
         * Auto-generated field.
         */
        public static final int ic_plazas_libreson = 2131231260;

        /**
         * Auto-generated field.
         */
        public static final int ic_promo_code = 2131231261;

        /**
         * Auto-generated field.
         */
        public static final int ic_promo_code_active = 2131231262;

        /**
         * Auto-generated field.
         */
        public static final int ic_search = 2131231263;

        /**
         * Auto-generated field.
         */
        public static final int ic_see_doc = 2131231265;

        /**
         * Auto-generated field.
         */
        public static final int ic_send_email = 2131231266;

        /**
         * Auto-generated field.
         */
        public static final int ic_stop = 2131231267;

        /**
         * Auto-generated field.
         */
        public static final int ic_triestado_base = 2131231268;

        /**
         * Auto-generated field.
         */
        public static final int ic_triestado_parking = 2131231269;

        /**
         * Auto-generated field.
         */
        public static final int ic_triestado_parkingregulado = 2131231270;

        /**
         * Auto-generated field.
         */
        public static final int ic_triestado_regulado = 2131231271;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_black = 2131231273;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_blue = 2131231274;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_green = 2131231275;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_grey = 2131231276;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_orange = 2131231277;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_red = 2131231278;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_white = 2131231279;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehicle_yellow = 2131231280;

        /**
         * Auto-generated field.
         */
        public static final int ic_vehiculo_nuevo = 2131231281;

        /**
         * Auto-generated field.
         */
        public static final int ic_warning_svg = 2131231290;

        /**
         * Auto-generated field.
         */
        public static final int ic_welcome_1 = 2131231291;

        /**
         * Auto-generated field.
         */
        public static final int ic_welcome_2 = 2131231292;

        /**
         * Auto-generated field.
         */
        public static final int ic_zonas_on = 2131231293;

        /**
         * Auto-generated field.
         */
        public static final int importeflechaabajo = 2131231294;

        /**
         * Auto-generated field.
         */
        public static final int importeflechaarriba = 2131231295;

        /**
         * Auto-generated field.
         */
        public static final int informacionmenu = 2131231297;

        /**
         * Auto-generated field.
         */
        public static final int input_compra = 2131231298;

        /**
         * Auto-generated field.
         */
        public static final int item_background_holo_dark = 2131231299;

        /**
         * Auto-generated field.
         */
        public static final int item_background_holo_light = 2131231300;

        /**
         * Auto-generated field.
         */
        public static final int lapiz = 2131231301;

        /**
         * Auto-generated field.
         */
        public static final int lapiz_azul_corto = 2131231302;

        /**
         * Auto-generated field.
         */
        public static final int lapiz_azul_largo = 2131231303;

        /**
         * Auto-generated field.
         */
        public static final int line_3_copy_9 = 2131231304;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_black = 2131231305;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_blue = 2131231306;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_green = 2131231307;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_grey = 2131231308;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_orange = 2131231309;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_red = 2131231310;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_white = 2131231311;

        /**
         * Auto-generated field.
         */
        public static final int line_color_vehicle_yellow = 2131231312;

        /**
         * Auto-generated field.
         */
        public static final int list_focused_holo = 2131231313;

        /**
         * Auto-generated field.
         */
        public static final int list_longpressed_holo = 2131231314;

        /**
         * Auto-generated field.
         */
        public static final int list_pressed_holo_dark = 2131231315;

        /**
         * Auto-generated field.
         */
        public static final int list_pressed_holo_light = 2131231316;

        /**
         * Auto-generated field.
         */
        public static final int list_selector_background_transition_holo_dark = 2131231317;

        /**
         * Auto-generated field.
         */
        public static final int list_selector_background_transition_holo_light = 2131231318;

        /**
         * Auto-generated field.
         */
        public static final int list_selector_disabled_holo_dark = 2131231319;

        /**
         * Auto-generated field.
         */
        public static final int list_selector_disabled_holo_light = 2131231320;

        /**
         * Auto-generated field.
         */
        public static final int llevame = 2131231321;

        /**
         * Auto-generated field.
         */
        public static final int login = 2131231322;

        /**
         * Auto-generated field.
         */
        public static final int logo = 2131231323;

        /**
         * Auto-generated field.
         */
        public static final int lupa = 2131231324;

        /**
         * Auto-generated field.
         */
        public static final int lupa_buscar = 2131231325;

        /**
         * Auto-generated field.
         */
        public static final int mas_info = 2131231337;

        /**
         * Auto-generated field.
         */
        public static final int mdpmenu = 2131231348;

        /**
         * Auto-generated field.
         */
        public static final int mediopagoicon_copy = 2131231349;

        /**
         * Auto-generated field.
         */
        public static final int medios_pago_menu = 2131231350;

        /**
         * Auto-generated field.
         */
        public static final int minusvalidos_no = 2131231360;

        /**
         * Auto-generated field.
         */
        public static final int minusvalidos_si = 2131231361;

        /**
         * Auto-generated field.
         */
        public static final int multi_chincheta_manomoneda = 2131231429;

        /**
         * Auto-generated field.
         */
        public static final int notification_icon = 2131231438;

        /**
         * Auto-generated field.
         */
        public static final int np_numberpicker_selection_divider = 2131231445;

        /**
         * Auto-generated field.
         */
        public static final int otrosicon_copy = 2131231446;

        /**
         * Auto-generated field.
         */
        public static final int oval_min = 2131231447;

        /**
         * Auto-generated field.
         */
        public static final int pagar_ticket = 2131231448;

        /**
         * Auto-generated field.
         */
        public static final int pago_realizado = 2131231449;

        /**
         * Auto-generated field.
         */
        public static final int pago_regulado = 2131231450;

        /**
         * Auto-generated field.
         */
        public static final int parking_copy = 2131231451;

        /**
         * Auto-generated field.
         */
        public static final int parkingmenu = 2131231452;

        /**
         * Auto-generated field.
         */
        public static final int periodoicon_copy = 2131231453;

        /**
         * Auto-generated field.
         */
        public static final int progress_small_holo = 2131231461;

        /**
         * Auto-generated field.
         */
        public static final int progress_small_white = 2131231462;

        /**
         * Auto-generated field.
         */
        public static final int punto_amarillo = 2131231463;

        /**
         * Auto-generated field.
         */
        public static final int punto_amarillo_clic = 2131231464;

        /**
         * Auto-generated field.
         */
        public static final int punto_azul = 2131231465;

        /**
         * Auto-generated field.
         */
        public static final int punto_azul_clic = 2131231466;

        /**
         * Auto-generated field.
         */
        public static final int punto_blanco = 2131231467;

        /**
         * Auto-generated field.
         */
        public static final int punto_blanco_clic = 2131231468;

        /**
         * Auto-generated field.
         */
        public static final int punto_gris = 2131231469;

        /**
         * Auto-generated field.
         */
        public static final int punto_gris_clic = 2131231470;

        /**
         * Auto-generated field.
         */
        public static final int punto_naranja = 2131231471;

        /**
         * Auto-generated field.
         */
        public static final int punto_naranja_clic = 2131231472;

        /**
         * Auto-generated field.
         */
        public static final int punto_negro = 2131231473;

        /**
         * Auto-generated field.
         */
        public static final int punto_negro_clic = 2131231474;

        /**
         * Auto-generated field.
         */
        public static final int punto_rojo = 2131231475;

        /**
         * Auto-generated field.
         */
        public static final int punto_rojo_clic = 2131231476;

        /**
         * Auto-generated field.
         */
        public static final int punto_tiquet_naranja = 2131231477;

        /**
         * Auto-generated field.
         */
        public static final int punto_tiquet_rojo = 2131231478;

        /**
         * Auto-generated field.
         */
        public static final int punto_verde = 2131231479;

        /**
         * Auto-generated field.
         */
        public static final int punto_verde_activo = 2131231480;

        /**
         * Auto-generated field.
         */
        public static final int punto_verde_clic = 2131231481;

        /**
         * Auto-generated field.
         */
        public static final int radiobuttom_drawable = 2131231486;

        /**
         * Auto-generated field.
         */
        public static final int radiobwheel = 2131231487;

        /**
         * Auto-generated field.
         */
        public static final int regulado_copy = 2131231488;

        /**
         * Auto-generated field.
         */
        public static final int reguladomenu = 2131231489;

        /**
         * Auto-generated field.
         */
        public static final int reservarmenu = 2131231490;

        /**
         * Auto-generated field.
         */
        public static final int round_corners_rectangle = 2131231491;

        /**
         * Auto-generated field.
         */
        public static final int scrubber_control_disabled_holo = 2131231492;

        /**
         * Auto-generated field.
         */
        public static final int scrubber_control_focused_holo = 2131231493;

        /**
         * Auto-generated field.
         */
        public static final int scrubber_control_normal_holo = 2131231494;

        /**
         * Auto-generated field.
         */
        public static final int scrubber_control_pressed_holo = 2131231495;

        /**
         * Auto-generated field.
         */
        public static final int seek_arc_control_selector = 2131231496;

        /**
         * Auto-generated field.
         */
        public static final int selector_fondo = 2131231497;

        /**
         * Auto-generated field.
         */
        public static final int servicios = 2131231498;

        /**
         * Auto-generated field.
         */
        public static final int shadow = 2131231499;

        /**
         * Auto-generated field.
         */
        public static final int shadow_infowindow = 2131231500;

        /**
         * Auto-generated field.
         */
        public static final int siniestromenu = 2131231501;

        /**
         * Auto-generated field.
         */
        public static final int situar_copy = 2131231502;

        /**
         * Auto-generated field.
         */
        public static final int spinner_76_inner_holo = 2131231503;

        /**
         * Auto-generated field.
         */
        public static final int spinner_76_outer_holo = 2131231504;

        /**
         * Auto-generated field.
         */
        public static final int splash_fondo = 2131231505;

        /**
         * Auto-generated field.
         */
        public static final int splash_logo = 2131231506;

        /**
         * Auto-generated field.
         */
        public static final int splash_powered = 2131231507;

        /**
         * Auto-generated field.
         */
        public static final int subscripcion_fondo = 2131231508;

        /**
         * Auto-generated field.
         */
        public static final int suscrito = 2131231509;

        /**
         * Auto-generated field.
         */
        public static final int tarjeta = 2131231510;

        /**
         * Auto-generated field.
         */
        public static final int techo = 2131231511;

        /**
         * Auto-generated field.
         */
        public static final int techo_si = 2131231512;

        /**
         * Auto-generated field.
         */
        public static final int thumb_wheel = 2131231514;

        /**
         * Auto-generated field.
         */
        public static final int tiqueactivoparar_manochica = 2131231515;

        /**
         * Auto-generated field.
         */
        public static final int tiqueactivoparar_manogrande = 2131231516;

        /**
         * Auto-generated field.
         */
        public static final int tiqueactivorenovar_circuloflechagrande = 2131231517;

        /**
         * Auto-generated field.
         */
        public static final int tiqueactivorenovar_circuloflechapeque_o = 2131231518;

        /**
         * Auto-generated field.
         */
        public static final int triangle_marker = 2131231521;

        /**
         * Auto-generated field.
         */
        public static final int twitter = 2131231522;

        /**
         * Auto-generated field.
         */
        public static final int vehiculoicon_copy = 2131231523;

        /**
         * Auto-generated field.
         */
        public static final int vehiculos_menu = 2131231524;

        /**
         * Auto-generated field.
         */
        public static final int vigilante = 2131231525;

        /**
         * Auto-generated field.
         */
        public static final int vigilante_si = 2131231526;

        /**
         * Auto-generated field.
         */
        public static final int wc = 2131231534;

        /**
         * Auto-generated field.
         */
        public static final int wc_si = 2131231535;

        /**
         * Auto-generated field.
         */
        public static final int wheel_bg_holo = 2131231536;

        /**
         * Auto-generated field.
         */
        public static final int wheel_val_holo = 2131231537;

        private drawable() {
        }
    }

    /**
     * Master class for all IDs bundled with your application.
     */
    public static final class id {

        /**
         * Auto-generated field.
         */
        public static final int FirstFragment = 2131296261;

        /**
         * Auto-generated field.
         */
        public static final int LstHistorico = 2131296262;

        /**
         * Auto-generated field.
         */
        public static final int MdpParams1 = 2131296264;

        /**
         * Auto-generated field.
         */
        public static final int MdpParams2 = 2131296265;

        /**
         * Auto-generated field.
         */
        public static final int MdpParams2_ly = 2131296266;

        /**
         * Auto-generated field.
         */
        public static final int SecondFragment = 2131296273;

        /**
         * Auto-generated field.
         */
        public static final int ab_atras = 2131296276;

        /**
         * Auto-generated field.
         */
        public static final int ab_lupa = 2131296277;

        /**
         * Auto-generated field.
         */
        public static final int ab_mensaje = 2131296278;

        /**
         * Auto-generated field.
         */
        public static final int ab_mensajetv = 2131296279;

        /**
         * Auto-generated field.
         */
        public static final int ab_menu = 2131296280;

        /**
         * Auto-generated field.
         */
        public static final int aceptar = 2131296315;

        /**
         * Auto-generated field.
         */
        public static final int action_FirstFragment_to_SecondFragment = 2131296320;

        /**
         * Auto-generated field.
         */
        public static final int action_SecondFragment_to_FirstFragment = 2131296321;

        /**
         * Auto-generated field.
         */
        public static final int actionbar = 2131296339;

        /**
         * Auto-generated field.
         */
        public static final int actionbar_background = 2131296340;

        /**
         * Auto-generated field.
         */
        public static final int actionbar_logo = 2131296341;

        /**
         * Auto-generated field.
         */
        public static final int actionbar_progress = 2131296342;

        /**
         * Auto-generated field.
         */
        public static final int actionbar_title = 2131296343;

        /**
         * Auto-generated field.
         */
        public static final int actionbar_tituloly = 2131296344;

        /**
         * Auto-generated field.
         */
        public static final int activity_cambio_password_pass = 2131296346;

        /**
         * Auto-generated field.
         */
        public static final int activity_cambio_password_pass_conf = 2131296347;

        /**
         * Auto-generated field.
         */
        public static final int activity_compartir = 2131296349;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_fin_fecha_tv = 2131296350;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_fin_hora_tv = 2131296351;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_importe_tv = 2131296352;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_inicio_fecha_tv = 2131296353;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_inicio_hora_label_tv = 2131296354;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_inicio_hora_tv = 2131296355;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_parar_bt = 2131296356;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_parar_msg = 2131296357;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_renovar_bt = 2131296358;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_renovar_msg = 2131296359;

        /**
         * Auto-generated field.
         */
        public static final int activity_galeria_imagen = 2131296360;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_rl = 2131296361;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_label_tv = 2131296362;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_lista_ly = 2131296363;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_ly = 2131296364;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_tiquedos_ly = 2131296365;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_tiquedos_matricula_tv = 2131296366;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_tiquedos_tiempo_tv = 2131296367;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_tiqueuno_ly = 2131296368;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_tiqueuno_matricula_tv = 2131296369;

        /**
         * Auto-generated field.
         */
        public static final int activity_home_tiques_tiqueuno_tiempo_tv = 2131296370;

        /**
         * Auto-generated field.
         */
        public static final int ajustes_layout = 2131296375;

        /**
         * Auto-generated field.
         */
        public static final int alias = 2131296377;

        /**
         * Auto-generated field.
         */
        public static final int anadirMdp = 2131296382;

        /**
         * Auto-generated field.
         */
        public static final int anadir_mdp_heolvidado = 2131296383;

        /**
         * Auto-generated field.
         */
        public static final int anadir_mdp_info = 2131296384;

        /**
         * Auto-generated field.
         */
        public static final int anadir_mdp_omitir = 2131296385;

        /**
         * Auto-generated field.
         */
        public static final int anadir_mdp_telefono = 2131296386;

        /**
         * Auto-generated field.
         */
        public static final int anadir_mdp_telefono_he_olvidado_ly = 2131296387;

        /**
         * Auto-generated field.
         */
        public static final int anadir_opininion_lly = 2131296388;

        /**
         * Auto-generated field.
         */
        public static final int anadir_opininion_rl = 2131296389;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_brujula = 2131296395;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_brujularl = 2131296396;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_buscar = 2131296397;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_buscar_hint = 2131296398;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_buscar_ly = 2131296399;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_buscar_s = 2131296400;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_distancia = 2131296401;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_distanciatv = 2131296402;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_elem_nombre = 2131296403;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_focus = 2131296404;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_libresiv = 2131296405;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_librestv = 2131296406;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_tipoparking = 2131296407;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_ultimalinea = 2131296408;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_vermas = 2131296409;

        /**
         * Auto-generated field.
         */
        public static final int auto = 2131296413;

        /**
         * Auto-generated field.
         */
        public static final int back = 2131296418;

        /**
         * Auto-generated field.
         */
        public static final int base_menu_contextual_layout = 2131296420;

        /**
         * Auto-generated field.
         */
        public static final int btPagar = 2131296438;

        /**
         * Auto-generated field.
         */
        public static final int btReservar = 2131296439;

        /**
         * Auto-generated field.
         */
        public static final int btn = 2131296440;

        /**
         * Auto-generated field.
         */
        public static final int btnAccept = 2131296441;

        /**
         * Auto-generated field.
         */
        public static final int btnAceptar = 2131296442;

        /**
         * Auto-generated field.
         */
        public static final int btnAddCard = 2131296443;

        /**
         * Auto-generated field.
         */
        public static final int btnCancel = 2131296444;

        /**
         * Auto-generated field.
         */
        public static final int btnRetry = 2131296445;

        /**
         * Auto-generated field.
         */
        public static final int ca_cubierto = 2131296448;

        /**
         * Auto-generated field.
         */
        public static final int ca_salida_discapacitados = 2131296449;

        /**
         * Auto-generated field.
         */
        public static final int ca_seguridad = 2131296450;

        /**
         * Auto-generated field.
         */
        public static final int ca_videovigilancia = 2131296451;

        /**
         * Auto-generated field.
         */
        public static final int ca_wc = 2131296452;

        /**
         * Auto-generated field.
         */
        public static final int cancelar = 2131296457;

        /**
         * Auto-generated field.
         */
        public static final int cancelar1 = 2131296458;

        /**
         * Auto-generated field.
         */
        public static final int cbNoShowMore = 2131296460;

        /**
         * Auto-generated field.
         */
        public static final int city_name = 2131296474;

        /**
         * Auto-generated field.
         */
        public static final int clDownload = 2131296475;

        /**
         * Auto-generated field.
         */
        public static final int clSeeDoc = 2131296476;

        /**
         * Auto-generated field.
         */
        public static final int clSend = 2131296477;

        /**
         * Auto-generated field.
         */
        public static final int concepto = 2131296495;

        /**
         * Auto-generated field.
         */
        public static final int condicionestv = 2131296496;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_guardado_mdp_chbx = 2131296498;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_guardado_mdp_ll = 2131296499;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_guardado_vehiculo_chbx = 2131296500;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_guardado_vehiculo_ll = 2131296501;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_aceptar_bt = 2131296502;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_avisos_ly = 2131296503;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_centro = 2131296504;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_centroly = 2131296505;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_chbx = 2131296506;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_comision = 2131296507;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_comision_label = 2131296508;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_comisionly = 2131296509;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_descuento = 2131296510;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_descuento_ly = 2131296511;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_extra_info = 2131296512;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_extra_info_label = 2131296513;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_extra_info_label_secondary = 2131296514;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_extra_info_secondary = 2131296515;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_firma = 2131296516;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_firma_ly = 2131296517;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_hfin = 2131296518;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_hfin_label = 2131296519;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_hfin_ly = 2131296520;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_hinicio = 2131296521;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_hinicio_ly = 2131296522;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_importe = 2131296523;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_importe_label = 2131296524;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_importe_ly = 2131296525;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_importe_neto = 2131296526;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_scroll = 2131296527;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_servicio = 2131296528;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_servicio_ly = 2131296529;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_serviciodesc = 2131296530;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_ubicacion = 2131296531;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_ubicacion_ly = 2131296532;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_vehiculo = 2131296533;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_vehiculo_ly = 2131296534;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_zona = 2131296535;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_zona_ly = 2131296536;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_pago_zonadesc = 2131296537;

        /**
         * Auto-generated field.
         */
        public static final int cons = 2131296539;

        /**
         * Auto-generated field.
         */
        public static final int consActionBar = 2131296540;

        /**
         * Auto-generated field.
         */
        public static final int consEstimaIOLeyenda = 2131296541;

        /**
         * Auto-generated field.
         */
        public static final int consHeader = 2131296542;

        /**
         * Auto-generated field.
         */
        public static final int consImg = 2131296543;

        /**
         * Auto-generated field.
         */
        public static final int consProfile = 2131296544;

        /**
         * Auto-generated field.
         */
        public static final int constDependents = 2131296545;

        /**
         * Auto-generated field.
         */
        public static final int constExtra = 2131296546;

        /**
         * Auto-generated field.
         */
        public static final int container = 2131296548;

        /**
         * Auto-generated field.
         */
        public static final int correo_correo = 2131296554;

        /**
         * Auto-generated field.
         */
        public static final int date = 2131296564;

        /**
         * Auto-generated field.
         */
        public static final int date_ly = 2131296565;

        /**
         * Auto-generated field.
         */
        public static final int decrement = 2131296570;

        /**
         * Auto-generated field.
         */
        public static final int dependenciesContainer = 2131296573;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_contacto_ly = 2131296580;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_desc_tv = 2131296581;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_email_ly = 2131296582;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_email_tv = 2131296583;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_horario_ly = 2131296584;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_horario_tv = 2131296585;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_otrosdatos_ly = 2131296586;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_otrosdatos_tv = 2131296587;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_telefono_ly = 2131296588;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_telefono_tv = 2131296589;

        /**
         * Auto-generated field.
         */
        public static final int detallemas_titulo_et = 2131296590;

        /**
         * Auto-generated field.
         */
        public static final int dia = 2131296591;

        /**
         * Auto-generated field.
         */
        public static final int div_compartir = 2131296602;

        /**
         * Auto-generated field.
         */
        public static final int editTextEmail = 2131296617;

        /**
         * Auto-generated field.
         */
        public static final int editTextMatricula = 2131296618;

        /**
         * Auto-generated field.
         */
        public static final int editTextPass = 2131296619;

        /**
         * Auto-generated field.
         */
        public static final int editar_mdp = 2131296622;

        /**
         * Auto-generated field.
         */
        public static final int editar_vehiculo = 2131296623;

        /**
         * Auto-generated field.
         */
        public static final int elegir_mdp = 2131296625;

        /**
         * Auto-generated field.
         */
        public static final int elegir_vehiculo = 2131296626;

        /**
         * Auto-generated field.
         */
        public static final int email = 2131296627;

        /**
         * Auto-generated field.
         */
        public static final int equiposp = 2131296634;

        /**
         * Auto-generated field.
         */
        public static final int etCalle = 2131296636;

        /**
         * Auto-generated field.
         */
        public static final int etCif = 2131296637;

        /**
         * Auto-generated field.
         */
        public static final int etCiudad = 2131296638;

        /**
         * Auto-generated field.
         */
        public static final int etCodigoDescuento = 2131296639;

        /**
         * Auto-generated field.
         */
        public static final int etConfEmail = 2131296640;

        /**
         * Auto-generated field.
         */
        public static final int etConfPass = 2131296641;

        /**
         * Auto-generated field.
         */
        public static final int etConfPin = 2131296642;

        /**
         * Auto-generated field.
         */
        public static final int etCp = 2131296643;

        /**
         * Auto-generated field.
         */
        public static final int etCvv = 2131296644;

        /**
         * Auto-generated field.
         */
        public static final int etEmail = 2131296645;

        /**
         * Auto-generated field.
         */
        public static final int etExpDate = 2131296646;

        /**
         * Auto-generated field.
         */
        public static final int etName = 2131296647;

        /**
         * Auto-generated field.
         */
        public static final int etNumCard = 2131296648;

        /**
         * Auto-generated field.
         */
        public static final int etPass = 2131296649;

        /**
         * Auto-generated field.
         */
        public static final int etPhone = 2131296650;

        /**
         * Auto-generated field.
         */
        public static final int etPin = 2131296651;

        /**
         * Auto-generated field.
         */
        public static final int etPromoCode = 2131296652;

        /**
         * Auto-generated field.
         */
        public static final int etProvincia = 2131296653;

        /**
         * Auto-generated field.
         */
        public static final int etSearch = 2131296654;

        /**
         * Auto-generated field.
         */
        public static final int etSurname = 2131296655;

        /**
         * Auto-generated field.
         */
        public static final int etVMatricula = 2131296656;

        /**
         * Auto-generated field.
         */
        public static final int etVName = 2131296657;

        /**
         * Auto-generated field.
         */
        public static final int example_swipe_lv_list = 2131296658;

        /**
         * Auto-generated field.
         */
        public static final int fabDocuments = 2131296662;

        /**
         * Auto-generated field.
         */
        public static final int fabDownload = 2131296663;

        /**
         * Auto-generated field.
         */
        public static final int fb = 2131296665;

        /**
         * Auto-generated field.
         */
        public static final int fbborde1 = 2131296666;

        /**
         * Auto-generated field.
         */
        public static final int fbborde2 = 2131296667;

        /**
         * Auto-generated field.
         */
        public static final int fbborde3 = 2131296668;

        /**
         * Auto-generated field.
         */
        public static final int fbimagen = 2131296669;

        /**
         * Auto-generated field.
         */
        public static final int filtro_camara = 2131296674;

        /**
         * Auto-generated field.
         */
        public static final int filtro_minusvalidos = 2131296675;

        /**
         * Auto-generated field.
         */
        public static final int filtro_scroll = 2131296676;

        /**
         * Auto-generated field.
         */
        public static final int filtro_techo = 2131296677;

        /**
         * Auto-generated field.
         */
        public static final int filtro_vigilante = 2131296678;

        /**
         * Auto-generated field.
         */
        public static final int filtro_wc = 2131296679;

        /**
         * Auto-generated field.
         */
        public static final int flechaAbajo = 2131296686;

        /**
         * Auto-generated field.
         */
        public static final int flechaAbajoAno = 2131296687;

        /**
         * Auto-generated field.
         */
        public static final int flechaAbajoMes = 2131296688;

        /**
         * Auto-generated field.
         */
        public static final int flechaArriba = 2131296689;

        /**
         * Auto-generated field.
         */
        public static final int flechaArribaAno = 2131296690;

        /**
         * Auto-generated field.
         */
        public static final int flechaArribaMes = 2131296691;

        /**
         * Auto-generated field.
         */
        public static final int front = 2131296696;

        /**
         * Auto-generated field.
         */
        public static final int fs = 2131296698;

        /**
         * Auto-generated field.
         */
        public static final int gestion_fechas_ly = 2131296700;

        /**
         * Auto-generated field.
         */
        public static final int gestion_fechas_tv = 2131296701;

        /**
         * Auto-generated field.
         */
        public static final int gridview = 2131296707;

        /**
         * Auto-generated field.
         */
        public static final int guardarmdp_chbx = 2131296711;

        /**
         * Auto-generated field.
         */
        public static final int guideline3 = 2131296712;

        /**
         * Auto-generated field.
         */
        public static final int guideline50 = 2131296713;

        /**
         * Auto-generated field.
         */
        public static final int guideline6 = 2131296714;

        /**
         * Auto-generated field.
         */
        public static final int header = 2131296715;

        /**
         * Auto-generated field.
         */
        public static final int home_favoritobt = 2131296721;

        /**
         * Auto-generated field.
         */
        public static final int home_filtrobt = 2131296722;

        /**
         * Auto-generated field.
         */
        public static final int home_tipoparkbt = 2131296723;

        /**
         * Auto-generated field.
         */
        public static final int home_tipoparktv = 2131296724;

        /**
         * Auto-generated field.
         */
        public static final int home_usuariobt = 2131296725;

        /**
         * Auto-generated field.
         */
        public static final int horafinsp = 2131296727;

        /**
         * Auto-generated field.
         */
        public static final int horah = 2131296728;

        /**
         * Auto-generated field.
         */
        public static final int horainiciosp = 2131296729;

        /**
         * Auto-generated field.
         */
        public static final int horas_ly = 2131296730;

        /**
         * Auto-generated field.
         */
        public static final int hour_lv = 2131296732;

        /**
         * Auto-generated field.
         */
        public static final int imageView = 2131296741;

        /**
         * Auto-generated field.
         */
        public static final int imageView2 = 2131296742;

        /**
         * Auto-generated field.
         */
        public static final int imageView3 = 2131296743;

        /**
         * Auto-generated field.
         */
        public static final int imageView4 = 2131296744;

        /**
         * Auto-generated field.
         */
        public static final int imageView5 = 2131296745;

        /**
         * Auto-generated field.
         */
        public static final int imageView6 = 2131296746;

        /**
         * Auto-generated field.
         */
        public static final int image_menu = 2131296747;

        /**
         * Auto-generated field.
         */
        public static final int imagen = 2131296748;

        /**
         * Auto-generated field.
         */
        public static final int importe = 2131296750;

        /**
         * Auto-generated field.
         */
        public static final int importe2sp = 2131296751;

        /**
         * Auto-generated field.
         */
        public static final int importeMax = 2131296752;

        /**
         * Auto-generated field.
         */
        public static final int importeMin = 2131296753;

        /**
         * Auto-generated field.
         */
        public static final int importeTv = 2131296754;

        /**
         * Auto-generated field.
         */
        public static final int importe_acumulated_time = 2131296755;

        /**
         * Auto-generated field.
         */
        public static final int importe_calculando = 2131296756;

        /**
         * Auto-generated field.
         */
        public static final int importe_confirmar = 2131296757;

        /**
         * Auto-generated field.
         */
        public static final int importe_fecha_valido = 2131296758;

        /**
         * Auto-generated field.
         */
        public static final int importe_hora_valido = 2131296759;

        /**
         * Auto-generated field.
         */
        public static final int importe_plegar_imv = 2131296760;

        /**
         * Auto-generated field.
         */
        public static final int importe_plegar_ly = 2131296761;

        /**
         * Auto-generated field.
         */
        public static final int importe_plegar_tv = 2131296762;

        /**
         * Auto-generated field.
         */
        public static final int importeeuro = 2131296763;

        /**
         * Auto-generated field.
         */
        public static final int importefleshita = 2131296764;

        /**
         * Auto-generated field.
         */
        public static final int importesp = 2131296765;

        /**
         * Auto-generated field.
         */
        public static final int importesp2_ly = 2131296766;

        /**
         * Auto-generated field.
         */
        public static final int importesp_ly = 2131296767;

        /**
         * Auto-generated field.
         */
        public static final int increment = 2131296769;

        /**
         * Auto-generated field.
         */
        public static final int indicator = 2131296771;

        /**
         * Auto-generated field.
         */
        public static final int info_ly = 2131296773;

        /**
         * Auto-generated field.
         */
        public static final int infowindow_arrow = 2131296774;

        /**
         * Auto-generated field.
         */
        public static final int infowindow_close_content = 2131296775;

        /**
         * Auto-generated field.
         */
        public static final int infowindow_content = 2131296776;

        /**
         * Auto-generated field.
         */
        public static final int ivArrow = 2131296783;

        /**
         * Auto-generated field.
         */
        public static final int ivCar = 2131296784;

        /**
         * Auto-generated field.
         */
        public static final int ivCarBlack = 2131296785;

        /**
         * Auto-generated field.
         */
        public static final int ivCarBlue = 2131296786;

        /**
         * Auto-generated field.
         */
        public static final int ivCarGreen = 2131296787;

        /**
         * Auto-generated field.
         */
        public static final int ivCarGrey = 2131296788;

        /**
         * Auto-generated field.
         */
        public static final int ivCarOrange = 2131296789;

        /**
         * Auto-generated field.
         */
        public static final int ivCarRed = 2131296790;

        /**
         * Auto-generated field.
         */
        public static final int ivCarWhite = 2131296791;

        /**
         * Auto-generated field.
         */
        public static final int ivCarYellow = 2131296792;

        /**
         * Auto-generated field.
         */
        public static final int ivCentrar = 2131296793;

        /**
         * Auto-generated field.
         */
        public static final int ivCheck = 2131296794;

        /**
         * Auto-generated field.
         */
        public static final int ivCloseSearch = 2131296795;

        /**
         * Auto-generated field.
         */
        public static final int ivCodigoDescuento = 2131296796;

        /**
         * Auto-generated field.
         */
        public static final int ivDocs = 2131296797;

        /**
         * Auto-generated field.
         */
        public static final int ivEdit = 2131296798;

        /**
         * Auto-generated field.
         */
        public static final int ivEndDate = 2131296799;

        /**
         * Auto-generated field.
         */
        public static final int ivError = 2131296800;

        /**
         * Auto-generated field.
         */
        public static final int ivEstimaIO = 2131296801;

        /**
         * Auto-generated field.
         */
        public static final int ivFav = 2131296802;

        /**
         * Auto-generated field.
         */
        public static final int ivGoogle = 2131296803;

        /**
         * Auto-generated field.
         */
        public static final int ivLibres = 2131296804;

        /**
         * Auto-generated field.
         */
        public static final int ivLupa = 2131296805;

        /**
         * Auto-generated field.
         */
        public static final int ivLupaClose = 2131296806;

        /**
         * Auto-generated field.
         */
        public static final int ivParking = 2131296807;

        /**
         * Auto-generated field.
         */
        public static final int ivParkingRegulado = 2131296808;

        /**
         * Auto-generated field.
         */
        public static final int ivPlazasLibres = 2131296809;

        /**
         * Auto-generated field.
         */
        public static final int ivPlazasLleno = 2131296810;

        /**
         * Auto-generated field.
         */
        public static final int ivPlazasNoDisponible = 2131296811;

        /**
         * Auto-generated field.
         */
        public static final int ivPlazasOcupadas = 2131296812;

        /**
         * Auto-generated field.
         */
        public static final int ivPromoCode = 2131296813;

        /**
         * Auto-generated field.
         */
        public static final int ivRegulado = 2131296814;

        /**
         * Auto-generated field.
         */
        public static final int ivRemoveAccount = 2131296815;

        /**
         * Auto-generated field.
         */
        public static final int ivScan = 2131296816;

        /**
         * Auto-generated field.
         */
        public static final int ivStop = 2131296817;

        /**
         * Auto-generated field.
         */
        public static final int ivStopP = 2131296818;

        /**
         * Auto-generated field.
         */
        public static final int ivTipoParking = 2131296819;

        /**
         * Auto-generated field.
         */
        public static final int ivTitle = 2131296820;

        /**
         * Auto-generated field.
         */
        public static final int ivType = 2131296821;

        /**
         * Auto-generated field.
         */
        public static final int ivVehicle = 2131296822;

        /**
         * Auto-generated field.
         */
        public static final int ivWarning = 2131296823;

        /**
         * Auto-generated field.
         */
        public static final int iv_change_card = 2131296824;

        /**
         * Auto-generated field.
         */
        public static final int keyboard_et = 2131296827;

        /**
         * Auto-generated field.
         */
        public static final int keyboard_ly = 2131296828;

        /**
         * Auto-generated field.
         */
        public static final int linCancel = 2131296836;

        /**
         * Auto-generated field.
         */
        public static final int linComplaint = 2131296837;

        /**
         * Auto-generated field.
         */
        public static final int linExtraInfo1 = 2131296838;

        /**
         * Auto-generated field.
         */
        public static final int linExtraInfo2 = 2131296839;

        /**
         * Auto-generated field.
         */
        public static final int linHeaderMdp = 2131296840;

        /**
         * Auto-generated field.
         */
        public static final int linHistory = 2131296841;

        /**
         * Auto-generated field.
         */
        public static final int linImporteTotalTasa = 2131296842;

        /**
         * Auto-generated field.
         */
        public static final int linInfoMenu = 2131296843;

        /**
         * Auto-generated field.
         */
        public static final int linInformation = 2131296844;

        /**
         * Auto-generated field.
         */
        public static final int linMenuAussa = 2131296845;

        /**
         * Auto-generated field.
         */
        public static final int linMenutrio = 2131296846;

        /**
         * Auto-generated field.
         */
        public static final int linPagoParking = 2131296847;

        /**
         * Auto-generated field.
         */
        public static final int linPagoRegulado = 2131296848;

        /**
         * Auto-generated field.
         */
        public static final int linPromoTitle = 2131296849;

        /**
         * Auto-generated field.
         */
        public static final int linReservar = 2131296850;

        /**
         * Auto-generated field.
         */
        public static final int linSegmentoCalle = 2131296851;

        /**
         * Auto-generated field.
         */
        public static final int linSiniestro = 2131296852;

        /**
         * Auto-generated field.
         */
        public static final int linUserProfAditionalServ = 2131296853;

        /**
         * Auto-generated field.
         */
        public static final int linUserProfile = 2131296854;

        /**
         * Auto-generated field.
         */
        public static final int linWhereToPark = 2131296855;

        /**
         * Auto-generated field.
         */
        public static final int lin_confirmar_pago_importe_neto = 2131296856;

        /**
         * Auto-generated field.
         */
        public static final int lin_desaparcar_time = 2131296857;

        /**
         * Auto-generated field.
         */
        public static final int lugarsp = 2131296865;

        /**
         * Auto-generated field.
         */
        public static final int lvActions = 2131296866;

        /**
         * Auto-generated field.
         */
        public static final int lyExtraTitle = 2131296867;

        /**
         * Auto-generated field.
         */
        public static final int main_bar_estadoparkingiv = 2131296869;

        /**
         * Auto-generated field.
         */
        public static final int map = 2131296870;

        /**
         * Auto-generated field.
         */
        public static final int map_infowindow = 2131296871;

        /**
         * Auto-generated field.
         */
        public static final int map_userposition_iv = 2131296872;

        /**
         * Auto-generated field.
         */
        public static final int mapa = 2131296873;

        /**
         * Auto-generated field.
         */
        public static final int matricula = 2131296898;

        /**
         * Auto-generated field.
         */
        public static final int mdpsecondary_ly = 2131296908;

        /**
         * Auto-generated field.
         */
        public static final int mdpsecondarysp = 2131296909;

        /**
         * Auto-generated field.
         */
        public static final int mdpsp = 2131296910;

        /**
         * Auto-generated field.
         */
        public static final int menu_contextual_layout = 2131296913;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_aparcamientos = 2131296918;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_imagen = 2131296919;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_ly = 2131296920;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_mapa = 2131296921;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_parking = 2131296922;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_radiogroup = 2131296923;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio_sare = 2131296924;

        /**
         * Auto-generated field.
         */
        public static final int my_recycler_view = 2131297016;

        /**
         * Auto-generated field.
         */
        public static final int nav_graph = 2131297018;

        /**
         * Auto-generated field.
         */
        public static final int nav_host_fragment_content_new_vehicle = 2131297020;

        /**
         * Auto-generated field.
         */
        public static final int nav_view = 2131297021;

        /**
         * Auto-generated field.
         */
        public static final int navigation_cars = 2131297030;

        /**
         * Auto-generated field.
         */
        public static final int navigation_payments = 2131297033;

        /**
         * Auto-generated field.
         */
        public static final int navigation_profile = 2131297034;

        /**
         * Auto-generated field.
         */
        public static final int navigation_subscriptions = 2131297035;

        /**
         * Auto-generated field.
         */
        public static final int next = 2131297040;

        /**
         * Auto-generated field.
         */
        public static final int notfaceptar = 2131297046;

        /**
         * Auto-generated field.
         */
        public static final int np__decrement = 2131297050;

        /**
         * Auto-generated field.
         */
        public static final int np__decrementR = 2131297051;

        /**
         * Auto-generated field.
         */
        public static final int np__increment = 2131297052;

        /**
         * Auto-generated field.
         */
        public static final int np__incrementR = 2131297053;

        /**
         * Auto-generated field.
         */
        public static final int np__numberpicker_input = 2131297054;

        /**
         * Auto-generated field.
         */
        public static final int numberPickerAno = 2131297055;

        /**
         * Auto-generated field.
         */
        public static final int numberPickerMes = 2131297056;

        /**
         * Auto-generated field.
         */
        public static final int offer_acumulated = 2131297058;

        /**
         * Auto-generated field.
         */
        public static final int offer_amount = 2131297059;

        /**
         * Auto-generated field.
         */
        public static final int offer_date = 2131297060;

        /**
         * Auto-generated field.
         */
        public static final int offer_select = 2131297061;

        /**
         * Auto-generated field.
         */
        public static final int pagar1 = 2131297085;

        /**
         * Auto-generated field.
         */
        public static final int pagar_bt = 2131297086;

        /**
         * Auto-generated field.
         */
        public static final int pager = 2131297088;

        /**
         * Auto-generated field.
         */
        public static final int pago_sare_lly = 2131297089;

        /**
         * Auto-generated field.
         */
        public static final int pago_sare_scroll = 2131297090;

        /**
         * Auto-generated field.
         */
        public static final int pago_sare_servicio_a_descuento_ly = 2131297091;

        /**
         * Auto-generated field.
         */
        public static final int pbLoading = 2131297100;

        /**
         * Auto-generated field.
         */
        public static final int pin1 = 2131297104;

        /**
         * Auto-generated field.
         */
        public static final int pin2 = 2131297105;

        /**
         * Auto-generated field.
         */
        public static final int pinmdp_confirmar = 2131297106;

        /**
         * Auto-generated field.
         */
        public static final int pinmdp_explicacion = 2131297107;

        /**
         * Auto-generated field.
         */
        public static final int previous = 2131297138;

        /**
         * Auto-generated field.
         */
        public static final int progress = 2131297139;

        /**
         * Auto-generated field.
         */
        public static final int progressBar = 2131297140;

        /**
         * Auto-generated field.
         */
        public static final int relAccept = 2131297147;

        /**
         * Auto-generated field.
         */
        public static final int relActionBack = 2131297148;

        /**
         * Auto-generated field.
         */
        public static final int relActionSignOut = 2131297149;

        /**
         * Auto-generated field.
         */
        public static final int relBottom = 2131297150;

        /**
         * Auto-generated field.
         */
        public static final int relCancel = 2131297151;

        /**
         * Auto-generated field.
         */
        public static final int relEndDate = 2131297152;

        /**
         * Auto-generated field.
         */
        public static final int relHomeMenu = 2131297153;

        /**
         * Auto-generated field.
         */
        public static final int relMdp = 2131297154;

        /**
         * Auto-generated field.
         */
        public static final int relPromoCode = 2131297155;

        /**
         * Auto-generated field.
         */
        public static final int relRemove = 2131297156;

        /**
         * Auto-generated field.
         */
        public static final int relSearchBar = 2131297157;

        /**
         * Auto-generated field.
         */
        public static final int relTicketEquipo = 2131297158;

        /**
         * Auto-generated field.
         */
        public static final int relativeLayout = 2131297159;

        /**
         * Auto-generated field.
         */
        public static final int reservar_bt = 2131297161;

        /**
         * Auto-generated field.
         */
        public static final int route_ly = 2131297170;

        /**
         * Auto-generated field.
         */
        public static final int routesp = 2131297171;

        /**
         * Auto-generated field.
         */
        public static final int row_container = 2131297172;

        /**
         * Auto-generated field.
         */
        public static final int rvDocuments = 2131297175;

        /**
         * Auto-generated field.
         */
        public static final int rvParkings = 2131297176;

        /**
         * Auto-generated field.
         */
        public static final int rvVehicles = 2131297177;

        /**
         * Auto-generated field.
         */
        public static final int sare_compra_descuento_ly = 2131297178;

        /**
         * Auto-generated field.
         */
        public static final int sare_compra_importe_descuento = 2131297179;

        /**
         * Auto-generated field.
         */
        public static final int sare_compra_importe_servicio = 2131297180;

        /**
         * Auto-generated field.
         */
        public static final int sare_compra_nombre_servicio = 2131297181;

        /**
         * Auto-generated field.
         */
        public static final int save_firma_chbx = 2131297183;

        /**
         * Auto-generated field.
         */
        public static final int save_firma_ly = 2131297184;

        /**
         * Auto-generated field.
         */
        public static final int save_firma_tv = 2131297185;

        /**
         * Auto-generated field.
         */
        public static final int scrollview = 2131297196;

        /**
         * Auto-generated field.
         */
        public static final int search_spinner_item_tv = 2131297205;

        /**
         * Auto-generated field.
         */
        public static final int search_spinner_lv = 2131297206;

        /**
         * Auto-generated field.
         */
        public static final int search_spinner_titulo_et = 2131297207;

        /**
         * Auto-generated field.
         */
        public static final int seekArc = 2131297210;

        /**
         * Auto-generated field.
         */
        public static final int servicioly = 2131297214;

        /**
         * Auto-generated field.
         */
        public static final int serviciosp = 2131297215;

        /**
         * Auto-generated field.
         */
        public static final int shadow = 2131297216;

        /**
         * Auto-generated field.
         */
        public static final int sign_in_button_google = 2131297223;

        /**
         * Auto-generated field.
         */
        public static final int spEndDate = 2131297236;

        /**
         * Auto-generated field.
         */
        public static final int splash = 2131297239;

        /**
         * Auto-generated field.
         */
        public static final int swDependence = 2131297263;

        /**
         * Auto-generated field.
         */
        public static final int swipe_button1 = 2131297264;

        /**
         * Auto-generated field.
         */
        public static final int swipe_button2 = 2131297265;

        /**
         * Auto-generated field.
         */
        public static final int swipe_button3 = 2131297266;

        /**
         * Auto-generated field.
         */
        public static final int swipe_button4 = 2131297267;

        /**
         * Auto-generated field.
         */
        public static final int swipe_listview = 2131297268;

        /**
         * Auto-generated field.
         */
        public static final int switch1 = 2131297269;

        /**
         * Auto-generated field.
         */
        public static final int textView = 2131297292;

        /**
         * Auto-generated field.
         */
        public static final int textView10 = 2131297293;

        /**
         * Auto-generated field.
         */
        public static final int textView11 = 2131297294;

        /**
         * Auto-generated field.
         */
        public static final int textView12 = 2131297295;

        /**
         * Auto-generated field.
         */
        public static final int textView13 = 2131297296;

        /**
         * Auto-generated field.
         */
        public static final int textView2 = 2131297297;

        /**
         * Auto-generated field.
         */
        public static final int textView3 = 2131297298;

        /**
         * Auto-generated field.
         */
        public static final int textView4 = 2131297299;

        /**
         * Auto-generated field.
         */
        public static final int textView5 = 2131297300;

        /**
         * Auto-generated field.
         */
        public static final int textView6 = 2131297301;

        /**
         * Auto-generated field.
         */
        public static final int textView7 = 2131297302;

        /**
         * Auto-generated field.
         */
        public static final int textView8 = 2131297303;

        /**
         * Auto-generated field.
         */
        public static final int textView9 = 2131297304;

        /**
         * Auto-generated field.
         */
        public static final int textViewTitleCod = 2131297305;

        /**
         * Auto-generated field.
         */
        public static final int textoSplash = 2131297316;

        /**
         * Auto-generated field.
         */
        public static final int textonotificacion = 2131297317;

        /**
         * Auto-generated field.
         */
        public static final int ticketet = 2131297318;

        /**
         * Auto-generated field.
         */
        public static final int title = 2131297320;

        /**
         * Auto-generated field.
         */
        public static final int titulonotificacion = 2131297323;

        /**
         * Auto-generated field.
         */
        public static final int tvAccept = 2131297340;

        /**
         * Auto-generated field.
         */
        public static final int tvActionOmitir = 2131297341;

        /**
         * Auto-generated field.
         */
        public static final int tvActionTitle = 2131297342;

        /**
         * Auto-generated field.
         */
        public static final int tvBack = 2131297343;

        /**
         * Auto-generated field.
         */
        public static final int tvBaja = 2131297344;

        /**
         * Auto-generated field.
         */
        public static final int tvCalle = 2131297345;

        /**
         * Auto-generated field.
         */
        public static final int tvCancel = 2131297346;

        /**
         * Auto-generated field.
         */
        public static final int tvCif = 2131297347;

        /**
         * Auto-generated field.
         */
        public static final int tvCiudad = 2131297348;

        /**
         * Auto-generated field.
         */
        public static final int tvClose = 2131297349;

        /**
         * Auto-generated field.
         */
        public static final int tvComisionDevolver = 2131297350;

        /**
         * Auto-generated field.
         */
        public static final int tvComprueba = 2131297351;

        /**
         * Auto-generated field.
         */
        public static final int tvConfEmail = 2131297352;

        /**
         * Auto-generated field.
         */
        public static final int tvConfPass = 2131297353;

        /**
         * Auto-generated field.
         */
        public static final int tvConfPin = 2131297354;

        /**
         * Auto-generated field.
         */
        public static final int tvCosteServicio = 2131297355;

        /**
         * Auto-generated field.
         */
        public static final int tvCp = 2131297356;

        /**
         * Auto-generated field.
         */
        public static final int tvCreditCard = 2131297357;

        /**
         * Auto-generated field.
         */
        public static final int tvCvv = 2131297358;

        /**
         * Auto-generated field.
         */
        public static final int tvDescription = 2131297359;

        /**
         * Auto-generated field.
         */
        public static final int tvDescriptionBaja = 2131297360;

        /**
         * Auto-generated field.
         */
        public static final int tvDireccion = 2131297361;

        /**
         * Auto-generated field.
         */
        public static final int tvEmail = 2131297362;

        /**
         * Auto-generated field.
         */
        public static final int tvExpData = 2131297363;

        /**
         * Auto-generated field.
         */
        public static final int tvFav = 2131297364;

        /**
         * Auto-generated field.
         */
        public static final int tvFechaCreacion = 2131297365;

        /**
         * Auto-generated field.
         */
        public static final int tvFechaCreacionHora = 2131297366;

        /**
         * Auto-generated field.
         */
        public static final int tvImporte = 2131297367;

        /**
         * Auto-generated field.
         */
        public static final int tvImporteTasaRestante = 2131297368;

        /**
         * Auto-generated field.
         */
        public static final int tvImporteTotalRestante = 2131297369;

        /**
         * Auto-generated field.
         */
        public static final int tvImporteTotalTasa = 2131297370;

        /**
         * Auto-generated field.
         */
        public static final int tvInfo = 2131297371;

        /**
         * Auto-generated field.
         */
        public static final int tvLibres = 2131297372;

        /**
         * Auto-generated field.
         */
        public static final int tvMenuChat = 2131297373;

        /**
         * Auto-generated field.
         */
        public static final int tvMenuMail = 2131297374;

        /**
         * Auto-generated field.
         */
        public static final int tvMenuPhone = 2131297375;

        /**
         * Auto-generated field.
         */
        public static final int tvMenuWeb = 2131297376;

        /**
         * Auto-generated field.
         */
        public static final int tvMessage = 2131297377;

        /**
         * Auto-generated field.
         */
        public static final int tvMsg = 2131297378;

        /**
         * Auto-generated field.
         */
        public static final int tvMsgStop = 2131297379;

        /**
         * Auto-generated field.
         */
        public static final int tvMsgStopP = 2131297380;

        /**
         * Auto-generated field.
         */
        public static final int tvMyProfile = 2131297381;

        /**
         * Auto-generated field.
         */
        public static final int tvName = 2131297382;

        /**
         * Auto-generated field.
         */
        public static final int tvNoEmail = 2131297383;

        /**
         * Auto-generated field.
         */
        public static final int tvNoMostrarP = 2131297384;

        /**
         * Auto-generated field.
         */
        public static final int tvNoTickets = 2131297385;

        /**
         * Auto-generated field.
         */
        public static final int tvNoVehicles = 2131297386;

        /**
         * Auto-generated field.
         */
        public static final int tvNombre = 2131297387;

        /**
         * Auto-generated field.
         */
        public static final int tvNumCard = 2131297388;

        /**
         * Auto-generated field.
         */
        public static final int tvOlvidadoContraseña = 2131297389;

        /**
         * Auto-generated field.
         */
        public static final int tvOmitir = 2131297390;

        /**
         * Auto-generated field.
         */
        public static final int tvPass = 2131297391;

        /**
         * Auto-generated field.
         */
        public static final int tvPassMsg = 2131297392;

        /**
         * Auto-generated field.
         */
        public static final int tvPhone = 2131297393;

        /**
         * Auto-generated field.
         */
        public static final int tvPin = 2131297394;

        /**
         * Auto-generated field.
         */
        public static final int tvPlate = 2131297395;

        /**
         * Auto-generated field.
         */
        public static final int tvPlazasLibres = 2131297396;

        /**
         * Auto-generated field.
         */
        public static final int tvPlazasLleno = 2131297397;

        /**
         * Auto-generated field.
         */
        public static final int tvPlazasNoDisponible = 2131297398;

        /**
         * Auto-generated field.
         */
        public static final int tvPlazasOcupadas = 2131297399;

        /**
         * Auto-generated field.
         */
        public static final int tvProvincia = 2131297400;

        /**
         * Auto-generated field.
         */
        public static final int tvRecharge = 2131297401;

        /**
         * Auto-generated field.
         */
        public static final int tvSaldo = 2131297402;

        /**
         * Auto-generated field.
         */
        public static final int tvScan = 2131297403;

        /**
         * Auto-generated field.
         */
        public static final int tvSegmentoSeleccionado = 2131297404;

        /**
         * Auto-generated field.
         */
        public static final int tvSeguro = 2131297405;

        /**
         * Auto-generated field.
         */
        public static final int tvServiceSeeMore = 2131297406;

        /**
         * Auto-generated field.
         */
        public static final int tvSurame = 2131297407;

        /**
         * Auto-generated field.
         */
        public static final int tvTasaDevolver = 2131297408;

        /**
         * Auto-generated field.
         */
        public static final int tvTitCar = 2131297409;

        /**
         * Auto-generated field.
         */
        public static final int tvTitFechaCreacion = 2131297410;

        /**
         * Auto-generated field.
         */
        public static final int tvTitFin = 2131297411;

        /**
         * Auto-generated field.
         */
        public static final int tvTitTarifa = 2131297412;

        /**
         * Auto-generated field.
         */
        public static final int tvTitle = 2131297413;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleCif = 2131297414;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleComplaint = 2131297415;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleDireccion = 2131297416;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleEndDate = 2131297417;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleGoogle = 2131297418;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleHistory = 2131297419;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleNombre = 2131297420;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleOffStreet = 2131297421;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleOnStreet = 2131297422;

        /**
         * Auto-generated field.
         */
        public static final int tvTitlePhone = 2131297423;

        /**
         * Auto-generated field.
         */
        public static final int tvTitlePromoCode = 2131297424;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleReserv = 2131297425;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleSaldo = 2131297426;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleSeguro = 2131297427;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleSiniestro = 2131297428;

        /**
         * Auto-generated field.
         */
        public static final int tvTitleSubscriptions = 2131297429;

        /**
         * Auto-generated field.
         */
        public static final int tvTotalDevolver = 2131297430;

        /**
         * Auto-generated field.
         */
        public static final int tvTryAgain = 2131297431;

        /**
         * Auto-generated field.
         */
        public static final int tvVColor = 2131297432;

        /**
         * Auto-generated field.
         */
        public static final int tvVMatricula = 2131297433;

        /**
         * Auto-generated field.
         */
        public static final int tvVName = 2131297434;

        /**
         * Auto-generated field.
         */
        public static final int tvValidate = 2131297435;

        /**
         * Auto-generated field.
         */
        public static final int tvZona = 2131297436;

        /**
         * Auto-generated field.
         */
        public static final int tvZonaSeeMore = 2131297437;

        /**
         * Auto-generated field.
         */
        public static final int tv_deparcar_time = 2131297438;

        /**
         * Auto-generated field.
         */
        public static final int tvdistancia = 2131297439;

        /**
         * Auto-generated field.
         */
        public static final int tw = 2131297440;

        /**
         * Auto-generated field.
         */
        public static final int unyero = 2131297446;

        /**
         * Auto-generated field.
         */
        public static final int userFieldContainer = 2131297449;

        /**
         * Auto-generated field.
         */
        public static final int vColorVehicle = 2131297450;

        /**
         * Auto-generated field.
         */
        public static final int vehiculosp = 2131297451;

        /**
         * Auto-generated field.
         */
        public static final int view = 2131297453;

        /**
         * Auto-generated field.
         */
        public static final int view2 = 2131297454;

        /**
         * Auto-generated field.
         */
        public static final int view3 = 2131297455;

        /**
         * Auto-generated field.
         */
        public static final int view4 = 2131297456;

        /**
         * Auto-generated field.
         */
        public static final int view5 = 2131297457;

        /**
         * Auto-generated field.
         */
        public static final int view6 = 2131297458;

        /**
         * Auto-generated field.
         */
        public static final int view7 = 2131297459;

        /**
         * Auto-generated field.
         */
        public static final int view8 = 2131297460;

        /**
         * Auto-generated field.
         */
        public static final int viewSepPromo = 2131297461;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_comprar = 2131297470;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_direccion_tv = 2131297471;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_distancia = 2131297472;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_favorito_im = 2131297473;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_horario = 2131297474;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_nombre_tv = 2131297475;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_plazas_libres = 2131297476;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_plazas_totales = 2131297477;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_reservar = 2131297478;

        /**
         * Auto-generated field.
         */
        public static final int vista_recibo_resultado_imv = 2131297479;

        /**
         * Auto-generated field.
         */
        public static final int vista_recibo_resultado_tv = 2131297480;

        /**
         * Auto-generated field.
         */
        public static final int vista_recibo_titulo_et = 2131297481;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_condiciones = 2131297482;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_condiciones_cb = 2131297483;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_condiciones_lbl = 2131297484;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_descripcion = 2131297485;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_mdp_lbl = 2131297486;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_mdp_ly = 2131297487;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_mdp_tv = 2131297488;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_nombre = 2131297489;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_numero_iv = 2131297490;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_numero_lbl = 2131297491;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_numero_tv = 2131297492;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_periodo = 2131297493;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_periodo_lbl = 2131297494;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_suscrito_iv = 2131297495;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_suscrito_tv = 2131297496;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_vehiculo_flecha = 2131297497;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_vehiculo_lbl = 2131297498;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_vehiculo_ly = 2131297499;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_vehiculo_tv = 2131297500;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_background = 2131297501;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_caduca_label_tv = 2131297502;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_caduca_tv = 2131297503;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_header_tv = 2131297504;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_iv = 2131297505;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_lv = 2131297506;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_matricula_tv = 2131297507;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_nombre_tv = 2131297508;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_stop_bt = 2131297509;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_vehiculo_color_iv = 2131297510;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_vehiculo_tv = 2131297511;

        /**
         * Auto-generated field.
         */
        public static final int vistawebview_webview = 2131297512;

        /**
         * Auto-generated field.
         */
        public static final int webView = 2131297514;

        /**
         * Auto-generated field.
         */
        public static final int webview = 2131297515;

        /**
         * Auto-generated field.
         */
        public static final int wheel_spinner_max_tv = 2131297517;

        /**
         * Auto-generated field.
         */
        public static final int wheel_spinner_min_tv = 2131297518;

        /**
         * Auto-generated field.
         */
        public static final int wheel_view = 2131297519;

        /**
         * Auto-generated field.
         */
        public static final int wvExtraInsurance = 2131297527;

        private id() {
        }
    }

    /**
     * Master class for all layouts bundled with your application.
     */
    public static final class layout {

        /**
         * Auto-generated field.
         */
        public static final int aceptar = 2131492892;

        /**
         * Auto-generated field.
         */
        public static final int activity_ajustes = 2131492893;

        /**
         * Auto-generated field.
         */
        public static final int activity_anadir_opinion = 2131492894;

        /**
         * Auto-generated field.
         */
        public static final int activity_aparcamientos = 2131492895;

        /**
         * Auto-generated field.
         */
        public static final int activity_calendar_spinner = 2131492896;

        /**
         * Auto-generated field.
         */
        public static final int activity_cambio_password = 2131492897;

        /**
         * Auto-generated field.
         */
        public static final int activity_compartir_detalle = 2131492898;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket = 2131492899;

        /**
         * Auto-generated field.
         */
        public static final int activity_detalle_ticket_new = 2131492900;

        /**
         * Auto-generated field.
         */
        public static final int activity_filtro_home = 2131492901;

        /**
         * Auto-generated field.
         */
        public static final int activity_home = 2131492902;

        /**
         * Auto-generated field.
         */
        public static final int activity_light = 2131492903;

        /**
         * Auto-generated field.
         */
        public static final int activity_modal_web = 2131492904;

        /**
         * Auto-generated field.
         */
        public static final int activity_modo_inicio = 2131492905;

        /**
         * Auto-generated field.
         */
        public static final int activity_my_profile = 2131492906;

        /**
         * Auto-generated field.
         */
        public static final int activity_new_vehicle = 2131492907;

        /**
         * Auto-generated field.
         */
        public static final int activity_pago_parking = 2131492908;

        /**
         * Auto-generated field.
         */
        public static final int activity_pago_reserva = 2131492909;

        /**
         * Auto-generated field.
         */
        public static final int activity_pago_sare = 2131492910;

        /**
         * Auto-generated field.
         */
        public static final int activity_recargar = 2131492911;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_credit_card = 2131492912;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_credit_card_pin = 2131492913;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_email = 2131492914;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_finished = 2131492915;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_new_user = 2131492916;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_password = 2131492917;

        /**
         * Auto-generated field.
         */
        public static final int activity_register_user_data = 2131492918;

        /**
         * Auto-generated field.
         */
        public static final int activity_search_spinner = 2131492919;

        /**
         * Auto-generated field.
         */
        public static final int activity_selecciona_mes_ano = 2131492920;

        /**
         * Auto-generated field.
         */
        public static final int activity_splash = 2131492921;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_confirmar_guardado_vehiculo_mdp = 2131492922;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_confirmar_pago = 2131492923;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_confirmar_pago_stop = 2131492924;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_correo = 2131492925;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_detalle = 2131492926;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_detalle_mas = 2131492927;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_matriculas = 2131492928;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_mdps = 2131492929;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_mensaje = 2131492930;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_recibo_pago = 2131492931;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_recibo_pago_stop = 2131492932;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_renovar_pago = 2131492933;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_subscripcion = 2131492934;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_subscripciones = 2131492935;

        /**
         * Auto-generated field.
         */
        public static final int activity_vista_tickets = 2131492936;

        /**
         * Auto-generated field.
         */
        public static final int activity_wheel_spinner = 2131492937;

        /**
         * Auto-generated field.
         */
        public static final int anadir_mdp = 2131492938;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_buscar = 2131492939;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos_elemento = 2131492940;

        /**
         * Auto-generated field.
         */
        public static final int calendar_item = 2131492943;

        /**
         * Auto-generated field.
         */
        public static final int cancelar = 2131492944;

        /**
         * Auto-generated field.
         */
        public static final int city_holo_layout = 2131492945;

        /**
         * Auto-generated field.
         */
        public static final int content_new_vehicle = 2131492951;

        /**
         * Auto-generated field.
         */
        public static final int custom_row = 2131492953;

        /**
         * Auto-generated field.
         */
        public static final int custom_spinner_tv = 2131492954;

        /**
         * Auto-generated field.
         */
        public static final int dialog_alarm_permission = 2131492970;

        /**
         * Auto-generated field.
         */
        public static final int dialog_cancel_parking_insurance = 2131492971;

        /**
         * Auto-generated field.
         */
        public static final int dialog_document_options = 2131492972;

        /**
         * Auto-generated field.
         */
        public static final int dialog_eliminar_cuenta = 2131492973;

        /**
         * Auto-generated field.
         */
        public static final int dialog_extra_info = 2131492974;

        /**
         * Auto-generated field.
         */
        public static final int dialog_extra_insurance = 2131492975;

        /**
         * Auto-generated field.
         */
        public static final int dialog_extra_insurance_active = 2131492976;

        /**
         * Auto-generated field.
         */
        public static final int dialog_loading = 2131492977;

        /**
         * Auto-generated field.
         */
        public static final int dialog_logout = 2131492978;

        /**
         * Auto-generated field.
         */
        public static final int dialog_no_card_error = 2131492979;

        /**
         * Auto-generated field.
         */
        public static final int dialog_notification = 2131492980;

        /**
         * Auto-generated field.
         */
        public static final int dialog_remove_plate = 2131492981;

        /**
         * Auto-generated field.
         */
        public static final int dialog_retry_error = 2131492982;

        /**
         * Auto-generated field.
         */
        public static final int dialog_select_mdp = 2131492983;

        /**
         * Auto-generated field.
         */
        public static final int dialog_select_payment_code = 2131492984;

        /**
         * Auto-generated field.
         */
        public static final int dialog_select_vehicle = 2131492985;

        /**
         * Auto-generated field.
         */
        public static final int dialog_select_zone = 2131492986;

        /**
         * Auto-generated field.
         */
        public static final int dialog_ticket_documents = 2131492987;

        /**
         * Auto-generated field.
         */
        public static final int dialog_warning_plate_regex = 2131492988;

        /**
         * Auto-generated field.
         */
        public static final int dialog_welcome = 2131492989;

        /**
         * Auto-generated field.
         */
        public static final int empty_city_holo_layout = 2131492990;

        /**
         * Auto-generated field.
         */
        public static final int fragment_galeria_camara = 2131492991;

        /**
         * Auto-generated field.
         */
        public static final int fragment_mdps = 2131492992;

        /**
         * Auto-generated field.
         */
        public static final int fragment_my_profile = 2131492993;

        /**
         * Auto-generated field.
         */
        public static final int fragment_new_vehicle = 2131492994;

        /**
         * Auto-generated field.
         */
        public static final int fragment_subscriptions = 2131492995;

        /**
         * Auto-generated field.
         */
        public static final int fragment_vehicles = 2131492996;

        /**
         * Auto-generated field.
         */
        public static final int historico = 2131492997;

        /**
         * Auto-generated field.
         */
        public static final int item_hour = 2131493000;

        /**
         * Auto-generated field.
         */
        public static final int item_parking = 2131493001;

        /**
         * Auto-generated field.
         */
        public static final int listitem_historico = 2131493002;

        /**
         * Auto-generated field.
         */
        public static final int main_bar = 2131493009;

        /**
         * Auto-generated field.
         */
        public static final int map_layout = 2131493010;

        /**
         * Auto-generated field.
         */
        public static final int menu_contextual = 2131493025;

        /**
         * Auto-generated field.
         */
        public static final int number_picker_with_selector_wheel = 2131493094;

        /**
         * Auto-generated field.
         */
        public static final int pinmdp = 2131493095;

        /**
         * Auto-generated field.
         */
        public static final int row_dependence = 2131493108;

        /**
         * Auto-generated field.
         */
        public static final int row_historico_tickets = 2131493109;

        /**
         * Auto-generated field.
         */
        public static final int row_info_dependence = 2131493110;

        /**
         * Auto-generated field.
         */
        public static final int row_select_action = 2131493111;

        /**
         * Auto-generated field.
         */
        public static final int row_select_mdp = 2131493112;

        /**
         * Auto-generated field.
         */
        public static final int row_select_vehicle = 2131493113;

        /**
         * Auto-generated field.
         */
        public static final int row_ticket_dependent = 2131493114;

        /**
         * Auto-generated field.
         */
        public static final int row_ticket_document = 2131493115;

        /**
         * Auto-generated field.
         */
        public static final int row_user_field = 2131493116;

        /**
         * Auto-generated field.
         */
        public static final int row_vehicle = 2131493117;

        /**
         * Auto-generated field.
         */
        public static final int search_spinner_item = 2131493118;

        /**
         * Auto-generated field.
         */
        public static final int vista_detalle_info_layout = 2131493123;

        /**
         * Auto-generated field.
         */
        public static final int vista_subcripciones_item = 2131493124;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_header = 2131493125;

        /**
         * Auto-generated field.
         */
        public static final int vista_tickets_item = 2131493126;

        /**
         * Auto-generated field.
         */
        public static final int vista_webview = 2131493127;

        /**
         * Auto-generated field.
         */
        public static final int wheel_spinner_tramo_item = 2131493128;

        private layout() {
        }
    }

    /**
     * Master class for all menus bundled with your application.
     */
    public static final class menu {

        /**
         * Auto-generated field.
         */
        public static final int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    /**
     * Master class for all mipmaps bundled with your application.
     */
    public static final class mipmap {

        /**
         * Auto-generated field.
         */
        public static final int ic_launcher = 2131689472;

        /**
         * Auto-generated field.
         */
        public static final int ic_launcher_foreground = 2131689473;

        /**
         * Auto-generated field.
         */
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    /**
     * Master class for all navigations bundled with your application.
     */
    public static final class navigation {

        /**
         * Auto-generated field.
         */
        public static final int nav_graph = 2131755008;

        private navigation() {
        }
    }

    /**
     * Master class for all plurals bundled with your application.
     */
    public static final class plurals {

        /**
         * Auto-generated field.
         */
        public static final int count_points = 2131820544;

        private plurals() {
        }
    }

    /**
     * Master class for all raw files bundled with your application.
     */
    public static final class raw {

        /**
         * Auto-generated field.
         */
        public static final int clicks = 2131886080;

        private raw() {
        }
    }

    /**
     * Master class for all strings bundled with your application.
     */
    public static final class string {

        /**
         * Auto-generated field.
         */
        public static final int abrir_correo = 2131951643;

        /**
         * Auto-generated field.
         */
        public static final int accesominusvalidos = 2131951644;

        /**
         * Auto-generated field.
         */
        public static final int accountRechargeButton = 2131951645;

        /**
         * Auto-generated field.
         */
        public static final int aceptar = 2131951646;

        /**
         * Auto-generated field.
         */
        public static final int acepto_las_condiciones = 2131951647;

        /**
         * Auto-generated field.
         */
        public static final int acepto_recibir_comunicaciones = 2131951648;

        /**
         * Auto-generated field.
         */
        public static final int action_settings = 2131951649;

        /**
         * Auto-generated field.
         */
        public static final int activa_las_alarmas = 2131951650;

        /**
         * Auto-generated field.
         */
        public static final int activar = 2131951651;

        /**
         * Auto-generated field.
         */
        public static final int activar_avisos = 2131951652;

        /**
         * Auto-generated field.
         */
        public static final int activar_gps_ajustes = 2131951653;

        /**
         * Auto-generated field.
         */
        public static final int add_card = 2131951654;

        /**
         * Auto-generated field.
         */
        public static final int advertencia = 2131951655;

        /**
         * Auto-generated field.
         */
        public static final int agregartarjeta = 2131951656;

        /**
         * Auto-generated field.
         */
        public static final int agregarvehiculo = 2131951657;

        /**
         * Auto-generated field.
         */
        public static final int ahora_introduce_contrase = 2131951658;

        /**
         * Auto-generated field.
         */
        public static final int ajustes = 2131951659;

        /**
         * Auto-generated field.
         */
        public static final int al_comprar_un_servicio_a_traves = 2131951660;

        /**
         * Auto-generated field.
         */
        public static final int algunos_datos_personales_mas = 2131951661;

        /**
         * Auto-generated field.
         */
        public static final int almacenar_tarjeta_para_pagos_futuros = 2131951662;

        /**
         * Auto-generated field.
         */
        public static final int anadir_cliente = 2131951663;

        /**
         * Auto-generated field.
         */
        public static final int anadir_vehiculo = 2131951664;

        /**
         * Auto-generated field.
         */
        public static final int anular = 2131951668;

        /**
         * Auto-generated field.
         */
        public static final int aparcamientos = 2131951669;

        /**
         * Auto-generated field.
         */
        public static final int apellidos = 2131951670;

        /**
         * Auto-generated field.
         */
        public static final int apend_distancia = 2131951671;

        /**
         * Auto-generated field.
         */
        public static final int apend_libres = 2131951672;

        /**
         * Auto-generated field.
         */
        public static final int apend_totales = 2131951673;

        /**
         * Auto-generated field.
         */
        public static final int app_name = 2131951674;

        /**
         * Auto-generated field.
         */
        public static final int aun_no_estas_registrado = 2131951676;

        /**
         * Auto-generated field.
         */
        public static final int año = 2131951677;

        /**
         * Auto-generated field.
         */
        public static final int bano = 2131951678;

        /**
         * Auto-generated field.
         */
        public static final int bienvenido_nos_alegra_verte = 2131951679;

        /**
         * Auto-generated field.
         */
        public static final int buscar_ = 2131951686;

        /**
         * Auto-generated field.
         */
        public static final int calculando_ = 2131951687;

        /**
         * Auto-generated field.
         */
        public static final int calculandoimporte = 2131951688;

        /**
         * Auto-generated field.
         */
        public static final int calle = 2131951696;

        /**
         * Auto-generated field.
         */
        public static final int camaravigilancia = 2131951697;

        /**
         * Auto-generated field.
         */
        public static final int cambiar_contrasena = 2131951698;

        /**
         * Auto-generated field.
         */
        public static final int cancelar = 2131951699;

        /**
         * Auto-generated field.
         */
        public static final int cargando_datos = 2131951700;

        /**
         * Auto-generated field.
         */
        public static final int centro = 2131951701;

        /**
         * Auto-generated field.
         */
        public static final int cercanos = 2131951702;

        /**
         * Auto-generated field.
         */
        public static final int cerrar = 2131951703;

        /**
         * Auto-generated field.
         */
        public static final int cerrar_sesion = 2131951704;

        /**
         * Auto-generated field.
         */
        public static final int checkinFS = 2131951708;

        /**
         * Auto-generated field.
         */
        public static final int checkincorrecto = 2131951709;

        /**
         * Auto-generated field.
         */
        public static final int chekingnoposible = 2131951710;

        /**
         * Auto-generated field.
         */
        public static final int cif_nif = 2131951711;

        /**
         * Auto-generated field.
         */
        public static final int ciudad = 2131951712;

        /**
         * Auto-generated field.
         */
        public static final int clave_con_la_que = 2131951713;

        /**
         * Auto-generated field.
         */
        public static final int codigo_descuento = 2131951715;

        /**
         * Auto-generated field.
         */
        public static final int codigo_postal = 2131951716;

        /**
         * Auto-generated field.
         */
        public static final int color = 2131951717;

        /**
         * Auto-generated field.
         */
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951718;

        /**
         * Auto-generated field.
         */
        public static final int comentarioFSdetalle = 2131951742;

        /**
         * Auto-generated field.
         */
        public static final int comentario_opc = 2131951743;

        /**
         * Auto-generated field.
         */
        public static final int comision_pago_iva_incluido = 2131951744;

        /**
         * Auto-generated field.
         */
        public static final int compartir = 2131951763;

        /**
         * Auto-generated field.
         */
        public static final int compartirfsnoposible = 2131951764;

        /**
         * Auto-generated field.
         */
        public static final int complaint = 2131951765;

        /**
         * Auto-generated field.
         */
        public static final int complaint_menu_redir_url = 2131951766;

        /**
         * Auto-generated field.
         */
        public static final int complaint_menu_text = 2131951767;

        /**
         * Auto-generated field.
         */
        public static final int completo = 2131951768;

        /**
         * Auto-generated field.
         */
        public static final int comprar = 2131951769;

        /**
         * Auto-generated field.
         */
        public static final int comprobar = 2131951770;

        /**
         * Auto-generated field.
         */
        public static final int comprueba_bandeja = 2131951771;

        /**
         * Auto-generated field.
         */
        public static final int condiciones_de_la_suscripcion = 2131951772;

        /**
         * Auto-generated field.
         */
        public static final int confirma_el_email = 2131951773;

        /**
         * Auto-generated field.
         */
        public static final int confirma_la_contrasena = 2131951774;

        /**
         * Auto-generated field.
         */
        public static final int confirmar = 2131951775;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_contrasena = 2131951776;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_contraseña = 2131951777;

        /**
         * Auto-generated field.
         */
        public static final int confirmar_firma = 2131951778;

        /**
         * Auto-generated field.
         */
        public static final int conn_error = 2131951779;

        /**
         * Auto-generated field.
         */
        public static final int contacto = 2131951780;

        /**
         * Auto-generated field.
         */
        public static final int contraseña = 2131951781;

        /**
         * Auto-generated field.
         */
        public static final int contraseña_incorrecta_intente = 2131951782;

        /**
         * Auto-generated field.
         */
        public static final int correo = 2131951783;

        /**
         * Auto-generated field.
         */
        public static final int correo__ = 2131951784;

        /**
         * Auto-generated field.
         */
        public static final int cuenta = 2131951785;

        /**
         * Auto-generated field.
         */
        public static final int customerSupportChat = 2131951786;

        /**
         * Auto-generated field.
         */
        public static final int customerSupportEmail = 2131951787;

        /**
         * Auto-generated field.
         */
        public static final int customerSupportPhone = 2131951788;

        /**
         * Auto-generated field.
         */
        public static final int customerSupportWeb = 2131951789;

        /**
         * Auto-generated field.
         */
        public static final int cvv = 2131951790;

        /**
         * Auto-generated field.
         */
        public static final int databaseName = 2131951791;

        /**
         * Auto-generated field.
         */
        public static final int databaseOldName = 2131951792;

        /**
         * Auto-generated field.
         */
        public static final int datos_de_tarjeta = 2131951793;

        /**
         * Auto-generated field.
         */
        public static final int de_acuerdo = 2131951794;

        /**
         * Auto-generated field.
         */
        public static final int de_forma_localizada_ = 2131951795;

        /**
         * Auto-generated field.
         */
        public static final int de_forma_manual_ = 2131951796;

        /**
         * Auto-generated field.
         */
        public static final int debe_seleccionar_la_calle_exacta = 2131951797;

        /**
         * Auto-generated field.
         */
        public static final int debes_registrar_una_tarjeta_para = 2131951798;

        /**
         * Auto-generated field.
         */
        public static final int declaro_aceptar_las_condiciones_de_ = 2131951799;

        /**
         * Auto-generated field.
         */
        public static final int descuento = 2131951800;

        /**
         * Auto-generated field.
         */
        public static final int descuento_promocion = 2131951801;

        /**
         * Auto-generated field.
         */
        public static final int desea_cerrar_sesion = 2131951802;

        /**
         * Auto-generated field.
         */
        public static final int desea_eliminar_cuenta = 2131951803;

        /**
         * Auto-generated field.
         */
        public static final int desea_eliminar_el_medio_de_pago = 2131951804;

        /**
         * Auto-generated field.
         */
        public static final int desea_eliminar_la_matricula = 2131951805;

        /**
         * Auto-generated field.
         */
        public static final int desea_eliminar_matricula = 2131951806;

        /**
         * Auto-generated field.
         */
        public static final int desea_guardarlos = 2131951807;

        /**
         * Auto-generated field.
         */
        public static final int desliza_para_seleccionar_el_importe = 2131951808;

        /**
         * Auto-generated field.
         */
        public static final int direccion = 2131951810;

        /**
         * Auto-generated field.
         */
        public static final int direccion_de_correo_electronico = 2131951811;

        /**
         * Auto-generated field.
         */
        public static final int donde_quieres_aparcar = 2131951812;

        /**
         * Auto-generated field.
         */
        public static final int editar_datos = 2131951813;

        /**
         * Auto-generated field.
         */
        public static final int el_email_debe_ser_igual = 2131951814;

        /**
         * Auto-generated field.
         */
        public static final int el_formato_del_campo = 2131951815;

        /**
         * Auto-generated field.
         */
        public static final int el_pin_debe_coincidir = 2131951816;

        /**
         * Auto-generated field.
         */
        public static final int eliminar_cuenta = 2131951817;

        /**
         * Auto-generated field.
         */
        public static final int email = 2131951818;

        /**
         * Auto-generated field.
         */
        public static final int entendido_no_mostrar = 2131951819;

        /**
         * Auto-generated field.
         */
        public static final int entrada = 2131951820;

        /**
         * Auto-generated field.
         */
        public static final int error = 2131951821;

        /**
         * Auto-generated field.
         */
        public static final int error_al_introducir_los_parametros = 2131951823;

        /**
         * Auto-generated field.
         */
        public static final int error_getting_maps = 2131951824;

        /**
         * Auto-generated field.
         */
        public static final int error_maximo_reintentos_por_quotation_incorrecto_superado = 2131951826;

        /**
         * Auto-generated field.
         */
        public static final int es_necesario_validar_email = 2131951827;

        /**
         * Auto-generated field.
         */
        public static final int es_un_requisito_imprescindible = 2131951828;

        /**
         * Auto-generated field.
         */
        public static final int escanear_tarjeta = 2131951829;

        /**
         * Auto-generated field.
         */
        public static final int escribe_tu_contrase = 2131951830;

        /**
         * Auto-generated field.
         */
        public static final int escribe_tu_email = 2131951831;

        /**
         * Auto-generated field.
         */
        public static final int estregulado = 2131951832;

        /**
         * Auto-generated field.
         */
        public static final int euro_simbol = 2131951833;

        /**
         * Auto-generated field.
         */
        public static final int facebook_app_id = 2131951837;

        /**
         * Auto-generated field.
         */
        public static final int facebook_client_token = 2131951838;

        /**
         * Auto-generated field.
         */
        public static final int fallo_conexion_1 = 2131951839;

        /**
         * Auto-generated field.
         */
        public static final int favorito = 2131951840;

        /**
         * Auto-generated field.
         */
        public static final int favoritos = 2131951841;

        /**
         * Auto-generated field.
         */
        public static final int fb = 2131951842;

        /**
         * Auto-generated field.
         */
        public static final int fecha_de_caducidad = 2131951844;

        /**
         * Auto-generated field.
         */
        public static final int filtarmapa = 2131951845;

        /**
         * Auto-generated field.
         */
        public static final int filtro = 2131951846;

        /**
         * Auto-generated field.
         */
        public static final int filtronoresultado = 2131951847;

        /**
         * Auto-generated field.
         */
        public static final int fin = 2131951848;

        /**
         * Auto-generated field.
         */
        public static final int firebase_database_url = 2131951849;

        /**
         * Auto-generated field.
         */
        public static final int firma = 2131951850;

        /**
         * Auto-generated field.
         */
        public static final int first_fragment_label = 2131951851;

        /**
         * Auto-generated field.
         */
        public static final int friendlyAppName = 2131951852;

        /**
         * Auto-generated field.
         */
        public static final int fs = 2131951853;

        /**
         * Auto-generated field.
         */
        public static final int fs_autorizacion = 2131951854;

        /**
         * Auto-generated field.
         */
        public static final int fs_autorizacion_msg = 2131951855;

        /**
         * Auto-generated field.
         */
        public static final int fs_code200 = 2131951856;

        /**
         * Auto-generated field.
         */
        public static final int fs_code400 = 2131951857;

        /**
         * Auto-generated field.
         */
        public static final int gcm_defaultSenderId = 2131951858;

        /**
         * Auto-generated field.
         */
        public static final int generic_error = 2131951859;

        /**
         * Auto-generated field.
         */
        public static final int google_api_key = 2131951860;

        /**
         * Auto-generated field.
         */
        public static final int google_app_id = 2131951861;

        /**
         * Auto-generated field.
         */
        public static final int google_crash_reporting_api_key = 2131951862;

        /**
         * Auto-generated field.
         */
        public static final int google_storage_bucket = 2131951863;

        /**
         * Auto-generated field.
         */
        public static final int guardar_tarjeta = 2131951864;

        /**
         * Auto-generated field.
         */
        public static final int guardar_vehiculo = 2131951865;

        /**
         * Auto-generated field.
         */
        public static final int h = 2131951866;

        /**
         * Auto-generated field.
         */
        public static final int he_olvidado_mi_contraseña = 2131951867;

        /**
         * Auto-generated field.
         */
        public static final int hello_world = 2131951868;

        /**
         * Auto-generated field.
         */
        public static final int history = 2131951870;

        /**
         * Auto-generated field.
         */
        public static final int history_menu_text = 2131951871;

        /**
         * Auto-generated field.
         */
        public static final int hola__ = 2131951872;

        /**
         * Auto-generated field.
         */
        public static final int hola_bienvenido_a = 2131951873;

        /**
         * Auto-generated field.
         */
        public static final int hora_de_fin = 2131951874;

        /**
         * Auto-generated field.
         */
        public static final int hora_inicio = 2131951875;

        /**
         * Auto-generated field.
         */
        public static final int hora_maxima = 2131951876;

        /**
         * Auto-generated field.
         */
        public static final int horario = 2131951877;

        /**
         * Auto-generated field.
         */
        public static final int horario_hint = 2131951878;

        /**
         * Auto-generated field.
         */
        public static final int id_poi = 2131951881;

        /**
         * Auto-generated field.
         */
        public static final int importe = 2131951882;

        /**
         * Auto-generated field.
         */
        public static final int importe_maximo = 2131951883;

        /**
         * Auto-generated field.
         */
        public static final int importe_neto = 2131951884;

        /**
         * Auto-generated field.
         */
        public static final int importe_servicio = 2131951885;

        /**
         * Auto-generated field.
         */
        public static final int importe_total = 2131951886;

        /**
         * Auto-generated field.
         */
        public static final int importe_total_tasa = 2131951887;

        /**
         * Auto-generated field.
         */
        public static final int including_two_toasters = 2131951888;

        /**
         * Auto-generated field.
         */
        public static final int info_web_link = 2131951889;

        /**
         * Auto-generated field.
         */
        public static final int informacion = 2131951890;

        /**
         * Auto-generated field.
         */
        public static final int informacion_adicional = 2131951891;

        /**
         * Auto-generated field.
         */
        public static final int information = 2131951892;

        /**
         * Auto-generated field.
         */
        public static final int iniciar_sesion = 2131951893;

        /**
         * Auto-generated field.
         */
        public static final int inicio = 2131951894;

        /**
         * Auto-generated field.
         */
        public static final int inicio_de_sesion = 2131951895;

        /**
         * Auto-generated field.
         */
        public static final int instance_name = 2131951896;

        /**
         * Auto-generated field.
         */
        public static final int intentalo_de_nuevo = 2131951897;

        /**
         * Auto-generated field.
         */
        public static final int introduce_el_cif = 2131951898;

        /**
         * Auto-generated field.
         */
        public static final int introduce_el_email = 2131951899;

        /**
         * Auto-generated field.
         */
        public static final int introduce_tu_nombre = 2131951900;

        /**
         * Auto-generated field.
         */
        public static final int introduce_un_codigo_de_seguridad_de_la = 2131951901;

        /**
         * Auto-generated field.
         */
        public static final int introduce_un_email_correcto = 2131951902;

        /**
         * Auto-generated field.
         */
        public static final int introduce_un_numero_de_tarjeta_correcto = 2131951903;

        /**
         * Auto-generated field.
         */
        public static final int introduce_un_pin_de_cuatro = 2131951904;

        /**
         * Auto-generated field.
         */
        public static final int introduce_un_telefono = 2131951905;

        /**
         * Auto-generated field.
         */
        public static final int introduce_una_contrasena_correcta = 2131951906;

        /**
         * Auto-generated field.
         */
        public static final int introduce_una_fecha_de_caducidad_correcta = 2131951907;

        /**
         * Auto-generated field.
         */
        public static final int introduzca_firma = 2131951908;

        /**
         * Auto-generated field.
         */
        public static final int introduzca_su_contrasena_si_ya = 2131951909;

        /**
         * Auto-generated field.
         */
        public static final int introduzca_un_email_valido = 2131951910;

        /**
         * Auto-generated field.
         */
        public static final int ir = 2131951911;

        /**
         * Auto-generated field.
         */
        public static final int la_contrasena_debe_ser_igual = 2131951913;

        /**
         * Auto-generated field.
         */
        public static final int la_firma_es = 2131951914;

        /**
         * Auto-generated field.
         */
        public static final int la_firma_personal_debe_tener_cuatro = 2131951915;

        /**
         * Auto-generated field.
         */
        public static final int la_tarjeta_existe = 2131951916;

        /**
         * Auto-generated field.
         */
        public static final int listaaparcamientos = 2131951917;

        /**
         * Auto-generated field.
         */
        public static final int lleno = 2131951918;

        /**
         * Auto-generated field.
         */
        public static final int llevame = 2131951919;

        /**
         * Auto-generated field.
         */
        public static final int login = 2131951920;

        /**
         * Auto-generated field.
         */
        public static final int lorem_ipsum = 2131951921;

        /**
         * Auto-generated field.
         */
        public static final int lugar = 2131951922;

        /**
         * Auto-generated field.
         */
        public static final int mainMapFloatButtons = 2131951940;

        /**
         * Auto-generated field.
         */
        public static final int mainMapSearchBar = 2131951941;

        /**
         * Auto-generated field.
         */
        public static final int main_menu_entries = 2131951942;

        /**
         * Auto-generated field.
         */
        public static final int map_api = 2131951943;

        /**
         * Auto-generated field.
         */
        public static final int mapa = 2131951944;

        /**
         * Auto-generated field.
         */
        public static final int matricula = 2131951967;

        /**
         * Auto-generated field.
         */
        public static final int max = 2131951968;

        /**
         * Auto-generated field.
         */
        public static final int mdps = 2131951971;

        /**
         * Auto-generated field.
         */
        public static final int medio_de_pago = 2131951972;

        /**
         * Auto-generated field.
         */
        public static final int medios_de_pago = 2131951973;

        /**
         * Auto-generated field.
         */
        public static final int medios_de_pago_ = 2131951974;

        /**
         * Auto-generated field.
         */
        public static final int menu_ = 2131951975;

        /**
         * Auto-generated field.
         */
        public static final int menu_mi_perfil = 2131951976;

        /**
         * Auto-generated field.
         */
        public static final int menu_mi_perfil_ = 2131951977;

        /**
         * Auto-generated field.
         */
        public static final int mes = 2131951978;

        /**
         * Auto-generated field.
         */
        public static final int min = 2131951980;

        /**
         * Auto-generated field.
         */
        public static final int mis_datos_ = 2131951981;

        /**
         * Auto-generated field.
         */
        public static final int mis_veh_culos = 2131951982;

        /**
         * Auto-generated field.
         */
        public static final int mis_vehiculos = 2131951983;

        /**
         * Auto-generated field.
         */
        public static final int misvehiculos = 2131951984;

        /**
         * Auto-generated field.
         */
        public static final int modoinicio = 2131951985;

        /**
         * Auto-generated field.
         */
        public static final int movimientos = 2131951986;

        /**
         * Auto-generated field.
         */
        public static final int msg_card_going_to_expire = 2131952021;

        /**
         * Auto-generated field.
         */
        public static final int next = 2131952088;

        /**
         * Auto-generated field.
         */
        public static final int no_estas_suscrito_a_ninguna = 2131952089;

        /**
         * Auto-generated field.
         */
        public static final int no_ha_especificado_todos_los_parametros = 2131952090;

        /**
         * Auto-generated field.
         */
        public static final int no_recibido_email = 2131952091;

        /**
         * Auto-generated field.
         */
        public static final int no_suscrito = 2131952092;

        /**
         * Auto-generated field.
         */
        public static final int no_tienes_ningun_vehiculo_asociado = 2131952093;

        /**
         * Auto-generated field.
         */
        public static final int no_tienes_ninguna_tarjeta_asociada = 2131952094;

        /**
         * Auto-generated field.
         */
        public static final int nombre = 2131952095;

        /**
         * Auto-generated field.
         */
        public static final int nombre_suscripcion = 2131952096;

        /**
         * Auto-generated field.
         */
        public static final int nombre_y_apellidos = 2131952097;

        /**
         * Auto-generated field.
         */
        public static final int notificacion = 2131952098;

        /**
         * Auto-generated field.
         */
        public static final int notificacionm = 2131952099;

        /**
         * Auto-generated field.
         */
        public static final int nueva_contrasena = 2131952100;

        /**
         * Auto-generated field.
         */
        public static final int nueva_contraseña = 2131952101;

        /**
         * Auto-generated field.
         */
        public static final int nuevomdp = 2131952102;

        /**
         * Auto-generated field.
         */
        public static final int nuevovehiculo = 2131952103;

        /**
         * Auto-generated field.
         */
        public static final int numero_de_tarjeta = 2131952104;

        /**
         * Auto-generated field.
         */
        public static final int numero_de_tiquet_opcional = 2131952105;

        /**
         * Auto-generated field.
         */
        public static final int numero_ticket_ = 2131952106;

        /**
         * Auto-generated field.
         */
        public static final int offstreet = 2131952107;

        /**
         * Auto-generated field.
         */
        public static final int offstreet_menu_redir_url = 2131952108;

        /**
         * Auto-generated field.
         */
        public static final int offstreet_menu_text = 2131952109;

        /**
         * Auto-generated field.
         */
        public static final int omitir = 2131952110;

        /**
         * Auto-generated field.
         */
        public static final int omitir_cuenta_empresa = 2131952111;

        /**
         * Auto-generated field.
         */
        public static final int omitir_firma = 2131952112;

        /**
         * Auto-generated field.
         */
        public static final int onstreet = 2131952113;

        /**
         * Auto-generated field.
         */
        public static final int onstreet_menu_redir_url = 2131952114;

        /**
         * Auto-generated field.
         */
        public static final int onstreet_menu_text = 2131952115;

        /**
         * Auto-generated field.
         */
        public static final int ordenar = 2131952116;

        /**
         * Auto-generated field.
         */
        public static final int otrosdatosinteres = 2131952117;

        /**
         * Auto-generated field.
         */
        public static final int pagado = 2131952118;

        /**
         * Auto-generated field.
         */
        public static final int pagar = 2131952119;

        /**
         * Auto-generated field.
         */
        public static final int pago_denuncias = 2131952120;

        /**
         * Auto-generated field.
         */
        public static final int pago_finalizado = 2131952121;

        /**
         * Auto-generated field.
         */
        public static final int pago_parking = 2131952122;

        /**
         * Auto-generated field.
         */
        public static final int pago_sare = 2131952123;

        /**
         * Auto-generated field.
         */
        public static final int parar = 2131952124;

        /**
         * Auto-generated field.
         */
        public static final int parking = 2131952125;

        /**
         * Auto-generated field.
         */
        public static final int parkingcubierto = 2131952126;

        /**
         * Auto-generated field.
         */
        public static final int paySelAllowSecondPayMethod = 2131952132;

        /**
         * Auto-generated field.
         */
        public static final int paySelGeolocValidate_Complaint = 2131952133;

        /**
         * Auto-generated field.
         */
        public static final int paySelGeolocValidate_OffStreet = 2131952134;

        /**
         * Auto-generated field.
         */
        public static final int paySelGeolocValidate_OnStreet = 2131952135;

        /**
         * Auto-generated field.
         */
        public static final int paySelGeolocValidate_Reserv = 2131952136;

        /**
         * Auto-generated field.
         */
        public static final int paySelPromoCodesComplaint = 2131952137;

        /**
         * Auto-generated field.
         */
        public static final int paySelPromoCodesOffStreet = 2131952138;

        /**
         * Auto-generated field.
         */
        public static final int paySelPromoCodesOnStreet = 2131952139;

        /**
         * Auto-generated field.
         */
        public static final int paySelPromoCodesReservation = 2131952140;

        /**
         * Auto-generated field.
         */
        public static final int paySelSortPlacesByDistance = 2131952141;

        /**
         * Auto-generated field.
         */
        public static final int paymentExternalDefault = 2131952142;

        /**
         * Auto-generated field.
         */
        public static final int pensando_en_aparcar = 2131952143;

        /**
         * Auto-generated field.
         */
        public static final int periodo_de_la_suscripcion = 2131952144;

        /**
         * Auto-generated field.
         */
        public static final int permisos = 2131952145;

        /**
         * Auto-generated field.
         */
        public static final int por_su_seguridad_la_app = 2131952156;

        /**
         * Auto-generated field.
         */
        public static final int previous = 2131952157;

        /**
         * Auto-generated field.
         */
        public static final int project_id = 2131952158;

        /**
         * Auto-generated field.
         */
        public static final int provincia = 2131952159;

        /**
         * Auto-generated field.
         */
        public static final int puedes_omitir = 2131952160;

        /**
         * Auto-generated field.
         */
        public static final int puedes_omitir_tarjeta = 2131952161;

        /**
         * Auto-generated field.
         */
        public static final int pulsando_info_tarifa = 2131952162;

        /**
         * Auto-generated field.
         */
        public static final int pulse_para_desactivar = 2131952163;

        /**
         * Auto-generated field.
         */
        public static final int puntos_suspensivos = 2131952164;

        /**
         * Auto-generated field.
         */
        public static final int radar = 2131952165;

        /**
         * Auto-generated field.
         */
        public static final int recarga = 2131952166;

        /**
         * Auto-generated field.
         */
        public static final int recuerde_localizador = 2131952167;

        /**
         * Auto-generated field.
         */
        public static final int registro_de_usuario = 2131952168;

        /**
         * Auto-generated field.
         */
        public static final int registro_terminado = 2131952169;

        /**
         * Auto-generated field.
         */
        public static final int regulado = 2131952170;

        /**
         * Auto-generated field.
         */
        public static final int reintentar = 2131952171;

        /**
         * Auto-generated field.
         */
        public static final int renovar = 2131952172;

        /**
         * Auto-generated field.
         */
        public static final int renovar_estacionamiento = 2131952173;

        /**
         * Auto-generated field.
         */
        public static final int reserv = 2131952174;

        /**
         * Auto-generated field.
         */
        public static final int reserv_menu_redir_url = 2131952175;

        /**
         * Auto-generated field.
         */
        public static final int reserv_menu_text = 2131952176;

        /**
         * Auto-generated field.
         */
        public static final int reserva = 2131952177;

        /**
         * Auto-generated field.
         */
        public static final int reservar = 2131952178;

        /**
         * Auto-generated field.
         */
        public static final int saldo = 2131952179;

        /**
         * Auto-generated field.
         */
        public static final int saldo_insuficiente_use_tarjeta = 2131952180;

        /**
         * Auto-generated field.
         */
        public static final int salida = 2131952181;

        /**
         * Auto-generated field.
         */
        public static final int se_borraran_los_medios_de_pago = 2131952182;

        /**
         * Auto-generated field.
         */
        public static final int se_borrará_toda_la_indo = 2131952183;

        /**
         * Auto-generated field.
         */
        public static final int se_han_producido_cambios_terminal = 2131952184;

        /**
         * Auto-generated field.
         */
        public static final int se_solicitara_en_las_proximas_operaciones = 2131952185;

        /**
         * Auto-generated field.
         */
        public static final int second_fragment_label = 2131952190;

        /**
         * Auto-generated field.
         */
        public static final int seleccion_rapida_pulsa = 2131952191;

        /**
         * Auto-generated field.
         */
        public static final int seleccione_aparcamiento = 2131952192;

        /**
         * Auto-generated field.
         */
        public static final int seleccione_medio_de_pago = 2131952193;

        /**
         * Auto-generated field.
         */
        public static final int seleccione_municipio_tarifa = 2131952194;

        /**
         * Auto-generated field.
         */
        public static final int seleccione_opcion = 2131952195;

        /**
         * Auto-generated field.
         */
        public static final int seleccione_vehiculo = 2131952196;

        /**
         * Auto-generated field.
         */
        public static final int seleccionefecha = 2131952197;

        /**
         * Auto-generated field.
         */
        public static final int servicio = 2131952198;

        /**
         * Auto-generated field.
         */
        public static final int servicios_adicionales = 2131952199;

        /**
         * Auto-generated field.
         */
        public static final int showAccountBalance = 2131952200;

        /**
         * Auto-generated field.
         */
        public static final int siguiente_paso = 2131952203;

        /**
         * Auto-generated field.
         */
        public static final int sin_informacion = 2131952204;

        /**
         * Auto-generated field.
         */
        public static final int sinlocalizacion = 2131952205;

        /**
         * Auto-generated field.
         */
        public static final int situar = 2131952206;

        /**
         * Auto-generated field.
         */
        public static final int solicitar_firma = 2131952208;

        /**
         * Auto-generated field.
         */
        public static final int su_tiempo_de_estacionamiento_esta = 2131952210;

        /**
         * Auto-generated field.
         */
        public static final int subscripciones = 2131952211;

        /**
         * Auto-generated field.
         */
        public static final int suscribirme_a_este_servicio = 2131952212;

        /**
         * Auto-generated field.
         */
        public static final int suscripciones_ = 2131952213;

        /**
         * Auto-generated field.
         */
        public static final int tarifa = 2131952214;

        /**
         * Auto-generated field.
         */
        public static final int tarjeta_bancaria = 2131952215;

        /**
         * Auto-generated field.
         */
        public static final int tarjeta_bancaria_x = 2131952216;

        /**
         * Auto-generated field.
         */
        public static final int te_hemos_enviado_un_correo = 2131952217;

        /**
         * Auto-generated field.
         */
        public static final int te_hemos_enviado_un_correo_validar = 2131952218;

        /**
         * Auto-generated field.
         */
        public static final int te_tomaremos_algunos_datos = 2131952219;

        /**
         * Auto-generated field.
         */
        public static final int telefono = 2131952220;

        /**
         * Auto-generated field.
         */
        public static final int telefonoopcional = 2131952221;

        /**
         * Auto-generated field.
         */
        public static final int terminar_registro = 2131952222;

        /**
         * Auto-generated field.
         */
        public static final int texto = 2131952223;

        /**
         * Auto-generated field.
         */
        public static final int textomodoinicio = 2131952224;

        /**
         * Auto-generated field.
         */
        public static final int textovistacorreo = 2131952225;

        /**
         * Auto-generated field.
         */
        public static final int tiempo_restante = 2131952226;

        /**
         * Auto-generated field.
         */
        public static final int tienes_tiques_restantes = 2131952227;

        /**
         * Auto-generated field.
         */
        public static final int tienes_un_codigo_descuento = 2131952228;

        /**
         * Auto-generated field.
         */
        public static final int tiquedetalle = 2131952229;

        /**
         * Auto-generated field.
         */
        public static final int tiques_activos_ = 2131952230;

        /**
         * Auto-generated field.
         */
        public static final int tiques_caducados_ = 2131952231;

        /**
         * Auto-generated field.
         */
        public static final int tiques_proximos_ = 2131952232;

        /**
         * Auto-generated field.
         */
        public static final int tiquet_valido_hasta = 2131952233;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_aparcamientos = 2131952234;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_filtro_home = 2131952235;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_modo_inicio = 2131952236;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_my_profile = 2131952237;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_new_vehicle = 2131952238;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_pago_reserva = 2131952239;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_pago_sare = 2131952240;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_search_spinner = 2131952241;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_vista_confirmar_pago = 2131952242;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_vista_correo = 2131952243;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_vista_detalle = 2131952244;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_vista_tickets = 2131952245;

        /**
         * Auto-generated field.
         */
        public static final int title_activity_wheel_spinner = 2131952246;

        /**
         * Auto-generated field.
         */
        public static final int title_dashboard = 2131952247;

        /**
         * Auto-generated field.
         */
        public static final int title_home = 2131952248;

        /**
         * Auto-generated field.
         */
        public static final int title_notifications = 2131952249;

        /**
         * Auto-generated field.
         */
        public static final int todos = 2131952250;

        /**
         * Auto-generated field.
         */
        public static final int tweetnopublicado = 2131952251;

        /**
         * Auto-generated field.
         */
        public static final int tweetpublicado = 2131952252;

        /**
         * Auto-generated field.
         */
        public static final int twiter = 2131952253;

        /**
         * Auto-generated field.
         */
        public static final int ubicacion = 2131952254;

        /**
         * Auto-generated field.
         */
        public static final int ups = 2131952255;

        /**
         * Auto-generated field.
         */
        public static final int user_profile = 2131952256;

        /**
         * Auto-generated field.
         */
        public static final int validacion_pago = 2131952257;

        /**
         * Auto-generated field.
         */
        public static final int validar = 2131952258;

        /**
         * Auto-generated field.
         */
        public static final int validar_mas_tarde = 2131952259;

        /**
         * Auto-generated field.
         */
        public static final int vamos_a_comprobar_email = 2131952260;

        /**
         * Auto-generated field.
         */
        public static final int vamos_alla = 2131952261;

        /**
         * Auto-generated field.
         */
        public static final int vehiculo = 2131952262;

        /**
         * Auto-generated field.
         */
        public static final int vehiculos_ = 2131952263;

        /**
         * Auto-generated field.
         */
        public static final int ver_mas = 2131952264;

        /**
         * Auto-generated field.
         */
        public static final int ver_mas_informacion = 2131952265;

        /**
         * Auto-generated field.
         */
        public static final int vigilanteseguridad = 2131952266;

        /**
         * Auto-generated field.
         */
        public static final int volver = 2131952267;

        /**
         * Auto-generated field.
         */
        public static final int wheretopark = 2131952268;

        /**
         * Auto-generated field.
         */
        public static final int ya_esta_casi = 2131952269;

        /**
         * Auto-generated field.
         */
        public static final int zona = 2131952270;

        private string() {
        }
    }

    /**
     * Master class for all styles bundled with your application.
     */
    public static final class style {

        /**
         * Auto-generated field.
         */
        public static final int AppPLBaseTheme = 2132017164;

        /**
         * Auto-generated field.
         */
        public static final int AppTheme = 2132017165;

        /**
         * Auto-generated field.
         */
        public static final int CustomCheckBox = 2132017442;

        /**
         * Auto-generated field.
         */
        public static final int CustomEditText = 2132017443;

        /**
         * Auto-generated field.
         */
        public static final int CustomTextView = 2132017444;

        /**
         * Auto-generated field.
         */
        public static final int IndeterminateProgress = 2132017445;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget = 2132017480;

        /**
         * Auto-generated field.
         */
        public static final int NPWidgetR = 2132017487;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget_Holo_Light_NumberPicker = 2132017481;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget_Holo_Light_NumberPickerR = 2132017482;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget_Holo_NumberPicker = 2132017483;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget_Holo_NumberPickerR = 2132017484;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget_NumberPicker = 2132017485;

        /**
         * Auto-generated field.
         */
        public static final int NPWidget_NumberPickerR = 2132017486;

        /**
         * Auto-generated field.
         */
        public static final int PickerTheme = 2132017488;

        /**
         * Auto-generated field.
         */
        public static final int SampleThemeR = 2132017525;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc = 2132017526;

        /**
         * Auto-generated field.
         */
        public static final int SeekArcLight = 2132017527;

        /**
         * Auto-generated field.
         */
        public static final int Theme_Transparent = 2132017867;

        /**
         * Auto-generated field.
         */
        public static final int appCompatCustomStyle = 2132018378;

        /**
         * Auto-generated field.
         */
        public static final int dialogStyle = 2132018387;

        /**
         * Auto-generated field.
         */
        public static final int textInputCustomStyle = 2132018388;

        private style() {
        }
    }

    /**
     * Master class for all styleables bundled with your application.
     */
    public static final class styleable {

        /**
         * Auto-generated field.
         */
        public static final int[] NumberPicker = {
                2130969234, 2130969236, 2130969238,
                2130969240, 2130969242, 2130969691,
                2130969692, 2130969695, 2130969738,
                2130970036
        };

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_internalLayout = 0;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_internalMaxHeight = 1;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_internalMaxWidth = 2;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_internalMinHeight = 3;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_internalMinWidth = 4;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_selectionDivider = 5;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_selectionDividerHeight = 6;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_selectionDividersDistance = 7;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_solidColor = 8;

        /**
         * Auto-generated field.
         */
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;

        /**
         * Auto-generated field.
         */
        public static final int[] NumberPickerR = {
                2130969235, 2130969237, 2130969239,
                2130969241, 2130969243, 2130969693,
                2130969694, 2130969696, 2130969739,
                2130970037
        };

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_internalLayoutR = 0;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_internalMaxHeightR = 1;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_internalMaxWidthR = 2;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_internalMinHeightR = 3;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_internalMinWidthR = 4;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_selectionDividerHeightR = 5;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_selectionDividerR = 6;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_selectionDividersDistanceR = 7;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_solidColorR = 8;

        /**
         * Auto-generated field.
         */
        public static final int NumberPickerR_virtualButtonPressedDrawableR = 9;

        /**
         * Auto-generated field.
         */
        public static final int[] SeekArc = {
                2130968637, 2130968639, 2130968822,
                2130969044, 2130969454, 2130969636,
                2130969639, 2130969640, 2130969666,
                2130969669, 2130969757, 2130969796,
                2130969929, 2130969937, 2130969987
        };

        /**
         * Auto-generated field.
         */
        public static final int SeekArcTheme_seekArcStyle = 0;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_arcColor = 0;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_arcWidth = 1;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_clockwise = 2;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_enabled = 3;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_max = 4;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_progress = 5;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_progressColor = 6;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_progressWidth = 7;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_rotation = 8;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_roundEdges = 9;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_startAngle = 10;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_sweepAngle = 11;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_thumb = 12;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_thumbOffset = 13;

        /**
         * Auto-generated field.
         */
        public static final int SeekArc_touchInside = 14;

        /**
         * Auto-generated field.
         */
        public static final int[] SeekArcTheme = {
                2130969685
        };

        private styleable() {
        }
    }

    /**
     * Master class for all xmls bundled with your application.
     */
    public static final class xml {

        /**
         * Auto-generated field.
         */
        public static final int provider_paths = 2132148227;

        private xml() {
        }
    }

}
