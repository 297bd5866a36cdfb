/*
 * Resource ID constants for three weights of one bundled font family.
 */
package sa.talviro.ids;

public final class R$font {

    public static final int almarai_bold = 2131230720;
    public static final int almarai_light = 2131230721;
    public static final int almarai_regular = 2131230722;
}
