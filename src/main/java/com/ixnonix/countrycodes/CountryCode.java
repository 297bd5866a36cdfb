/*
 * Holds a fixed table of countries, each with a region code, dialling code, English name and flag
 * drawable, and serves it as sorted lists and as a lookup by dialling code. Each list call builds
 * fresh objects from master(), copies them into a mutable ArrayList and sorts it. Saudi Arabia
 * goes first, and the rest are ordered by an English or Arabic Collator. The lookup builds the
 * English list and scans it, preferring a fixed set of main countries when several share a code.
 * The selected flag is the only mutable state and belongs to each instance, so it never carries
 * over between lists.
 */
package com.ixnonix.countrycodes;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static sa.talviro.ids.R.drawable.*;

/**
 * A country with its international dialling code and flag drawable. English names are held here;
 * Arabic names come from the platform's locale data.
 */
public class CountryCode implements Serializable {
    /**
     * Fixed so the serialized form is tied to this value rather than to one the runtime derives
     * from the class shape; every field is a String, int or boolean.
     */
    private static final long serialVersionUID = 1L;
    /**
     * One shared Arabic locale serves both as the language of the names from getName(true) and as
     * the collation locale when a localized list is sorted.
     */
    private static final Locale ARABIC = new Locale("ar");

    /**
     * A lower-case two-letter region code as written in master(); the "sa" check in the sort and
     * MAIN_SHARERS both compare against lower-case codes, and getName upper-cases it only to build
     * a Locale.
     */
    private final String nameCode;
    /**
     * Stored with its leading plus and compared with equals, so a lookup for "966" without the
     * plus finds nothing.
     */
    private final String phoneCode;
    private final String name;
    private final int flagID;
    /**
     * The only mutable field, false on construction; every list call makes new objects, so marking
     * a country selected affects only the list it came from.
     */
    private boolean selected;

    public CountryCode(String nameCode, String phoneCode, String name, int flagID) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
        this.flagID = flagID;
    }

    /** With the leading plus, e.g. "+966". */
    public String getPhoneCode() {
        return phoneCode;
    }

    /** The English name. */
    public String getName() {
        return name;
    }

    /**
     * When localized, builds a Locale with no language and the upper-cased region, so "sa" becomes
     * region "SA", and asks the platform for that region's name in Arabic; the stored English name
     * is not used. A new Locale is made on every call, including each comparison during a
     * localized sort.
     */
    public String getName(boolean localized) {
        return localized ? new Locale("", nameCode.toUpperCase(Locale.ROOT)).getDisplayCountry(ARABIC) : name;
    }

    /**
     * A drawable resource id from the statically imported R.drawable constants.
     */
    public int getFlagID() {
        return flagID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A new list on every call, Saudi Arabia first (callers preselect the first country), the rest
     * sorted by name, the Arabic names when localized.
     */
    public static ArrayList<CountryCode> getLibraryMasterCountriesEnglish(boolean localized) {
        // master() returns a new array of new objects, and Arrays.asList is fixed-size, so copying
        // into an ArrayList gives callers a list they can grow or shrink without touching any
        // other list.
        ArrayList<CountryCode> countries = new ArrayList<>(Arrays.asList(master()));
        // A Collator rather than String.compareTo makes accented names sort by their base letters
        // first: "Åland Islands" meets "Albania" at a-l-a against a-l-b and lands before it, where
        // a plain code-point comparison would put "Å" after every name starting with "Z".
        Collator collator = Collator.getInstance(localized ? ARABIC : Locale.ENGLISH);
        // Saudi Arabia is forced ahead of every other entry: if a is "sa" the result is -1, if b
        // is "sa" it is 1, and only otherwise are names compared. There is one "sa" entry, so the
        // comparator never meets it on both sides. Names are compared in the same language the
        // Collator was built for.
        Collections.sort(countries, (a, b) -> "sa".equals(a.nameCode) ? -1 : "sa".equals(b.nameCode) ? 1
                : collator.compare(a.getName(localized), b.getName(localized)));
        // Index 0 is always Saudi Arabia, whichever language is used.
        return countries;
    }

    /** Main countries of shared phone codes, preferred over the other sharers of their code. */
    private static final List<String> MAIN_SHARERS = Arrays.asList("us", "gb", "ru", "fi", "re", "nf");

    /**
     * The main country for this phone code when it is shared, else the first country of the
     * English list with this phone code, or null.
     */
    public static CountryCode getCountryForCodeFromEnglishList(String phoneCode) {
        // Always the English ordering, whatever the display language, so the fallback choice for a
        // shared code does not change with localization; the whole list is rebuilt and sorted on
        // each lookup.
        List<CountryCode> countries = getLibraryMasterCountriesEnglish(false);
        // Remembers the first match in English name order, used only if no main sharer of the code
        // turns up.
        CountryCode first = null;
        for (CountryCode country : countries) {
            // Uses equals on the stored code, so a null phoneCode matches nothing and the method
            // returns null.
            if (country.phoneCode.equals(phoneCode)) {
                // A main sharer wins wherever it sits in the list. For "+1" the scan meets
                // American Samoa first, but "us" returns United States. For "+44", "gb" beats
                // Guernsey, Isle of Man and Jersey, and for "+7", "ru" beats Kazakhstan.
                if (MAIN_SHARERS.contains(country.nameCode)) return country;
                // Shared codes without a main sharer fall back to the first by name: "+590" gives
                // Guadeloupe over Saint Barthélemy and Saint Martin, and "+61" gives Australia.
                if (first == null) first = country;
            }
        }
        // Null when no entry carries the code.
        return first;
    }

    /**
     * Only forwards to the constructor; master() calls it once per entry.
     */
    private static CountryCode c(String nameCode, String phoneCode, String name, int flagID) {
        return new CountryCode(nameCode, phoneCode, name, flagID);
    }

    /**
     * Builds a new array of new CountryCode objects on every call, so no instance is shared
     * between lists and each starts unselected. Entries follow region-code order, but the only
     * caller sorts the result. Several dialling codes belong to more than one entry, such as "+1",
     * "+44" and "+590", and Réunion and Mayotte reuse flag_france.
     */
    private static CountryCode[] master() {
        // Each entry gives the lower-case region code, the dialling code with its plus, the
        // English name and a flag drawable, in that order.
        return new CountryCode[]{
            c("ad", "+376", "Andorra", flag_andorra), c("ae", "+971", "United Arab Emirates", flag_uae),
            c("af", "+93", "Afghanistan", flag_afghanistan),
            c("ag", "+1", "Antigua and Barbuda", flag_antigua_and_barbuda), c("ai", "+1", "Anguilla", flag_anguilla),
            c("al", "+355", "Albania", flag_albania), c("am", "+374", "Armenia", flag_armenia),
            c("ao", "+244", "Angola", flag_angola), c("aq", "+672", "Antarctica", flag_antarctica),
            c("ar", "+54", "Argentina", flag_argentina), c("as", "+1", "American Samoa", flag_american_samoa),
            c("at", "+43", "Austria", flag_austria), c("au", "+61", "Australia", flag_australia),
            c("aw", "+297", "Aruba", flag_aruba), c("ax", "+358", "Åland Islands", flag_aland),
            c("az", "+994", "Azerbaijan", flag_azerbaijan), c("ba", "+387", "Bosnia and Herzegovina", flag_bosnia),
            c("bb", "+1", "Barbados", flag_barbados), c("bd", "+880", "Bangladesh", flag_bangladesh),
            c("be", "+32", "Belgium", flag_belgium), c("bf", "+226", "Burkina Faso", flag_burkina_faso),
            c("bg", "+359", "Bulgaria", flag_bulgaria), c("bh", "+973", "Bahrain", flag_bahrain),
            c("bi", "+257", "Burundi", flag_burundi), c("bj", "+229", "Benin", flag_benin),
            c("bl", "+590", "Saint Barthélemy", flag_saint_barthelemy), c("bm", "+1", "Bermuda", flag_bermuda),
            c("bn", "+673", "Brunei", flag_brunei), c("bo", "+591", "Bolivia", flag_bolivia),
            c("br", "+55", "Brazil", flag_brazil), c("bs", "+1", "Bahamas", flag_bahamas),
            c("bt", "+975", "Bhutan", flag_bhutan), c("bw", "+267", "Botswana", flag_botswana),
            c("by", "+375", "Belarus", flag_belarus), c("bz", "+501", "Belize", flag_belize),
            c("ca", "+1", "Canada", flag_canada), c("cc", "+61", "Cocos (Keeling) Islands", flag_cocos),
            c("cd", "+243", "Democratic Republic of the Congo", flag_democratic_republic_of_the_congo),
            c("cf", "+236", "Central African Republic", flag_central_african_republic),
            c("cg", "+242", "Republic of the Congo", flag_republic_of_the_congo),
            c("ch", "+41", "Switzerland", flag_switzerland), c("ci", "+225", "Côte d'Ivoire", flag_cote_divoire),
            c("ck", "+682", "Cook Islands", flag_cook_islands), c("cl", "+56", "Chile", flag_chile),
            c("cm", "+237", "Cameroon", flag_cameroon), c("cn", "+86", "China", flag_china),
            c("co", "+57", "Colombia", flag_colombia), c("cr", "+506", "Costa Rica", flag_costa_rica),
            c("cu", "+53", "Cuba", flag_cuba), c("cv", "+238", "Cape Verde", flag_cape_verde),
            c("cw", "+599", "Curaçao", flag_curacao), c("cx", "+61", "Christmas Island", flag_christmas_island),
            c("cy", "+357", "Cyprus", flag_cyprus), c("cz", "+420", "Czech Republic", flag_czech_republic),
            c("de", "+49", "Germany", flag_germany), c("dj", "+253", "Djibouti", flag_djibouti),
            c("dk", "+45", "Denmark", flag_denmark), c("dm", "+1", "Dominica", flag_dominica),
            c("do", "+1", "Dominican Republic", flag_dominican_republic), c("dz", "+213", "Algeria", flag_algeria),
            c("ec", "+593", "Ecuador", flag_ecuador), c("ee", "+372", "Estonia", flag_estonia),
            c("eg", "+20", "Egypt", flag_egypt), c("er", "+291", "Eritrea", flag_eritrea),
            c("es", "+34", "Spain", flag_spain), c("et", "+251", "Ethiopia", flag_ethiopia),
            c("fi", "+358", "Finland", flag_finland), c("fj", "+679", "Fiji", flag_fiji),
            c("fk", "+500", "Falkland Islands", flag_falkland_islands),
            c("fm", "+691", "Micronesia", flag_micronesia), c("fo", "+298", "Faroe Islands", flag_faroe_islands),
            c("fr", "+33", "France", flag_france), c("ga", "+241", "Gabon", flag_gabon),
            c("gb", "+44", "United Kingdom", flag_united_kingdom), c("gd", "+1", "Grenada", flag_grenada),
            c("ge", "+995", "Georgia", flag_georgia), c("gf", "+594", "French Guiana", flag_guyane),
            c("gg", "+44", "Guernsey", flag_guernsey), c("gh", "+233", "Ghana", flag_ghana),
            c("gi", "+350", "Gibraltar", flag_gibraltar), c("gl", "+299", "Greenland", flag_greenland),
            c("gm", "+220", "Gambia", flag_gambia), c("gn", "+224", "Guinea", flag_guinea),
            c("gp", "+590", "Guadeloupe", flag_guadeloupe),
            c("gq", "+240", "Equatorial Guinea", flag_equatorial_guinea), c("gr", "+30", "Greece", flag_greece),
            c("gs", "+500", "South Georgia", flag_south_georgia), c("gt", "+502", "Guatemala", flag_guatemala),
            c("gu", "+1", "Guam", flag_guam), c("gw", "+245", "Guinea-Bissau", flag_guinea_bissau),
            c("gy", "+592", "Guyana", flag_guyana), c("hk", "+852", "Hong Kong", flag_hong_kong),
            c("hn", "+504", "Honduras", flag_honduras), c("hr", "+385", "Croatia", flag_croatia),
            c("ht", "+509", "Haiti", flag_haiti), c("hu", "+36", "Hungary", flag_hungary),
            c("id", "+62", "Indonesia", flag_indonesia), c("ie", "+353", "Ireland", flag_ireland),
            c("il", "+972", "Israel", flag_israel), c("im", "+44", "Isle of Man", flag_isleof_man),
            c("in", "+91", "India", flag_india),
            c("io", "+246", "British Indian Ocean Territory", flag_british_indian_ocean_territory),
            c("iq", "+964", "Iraq", flag_iraq_new), c("ir", "+98", "Iran", flag_iran),
            c("is", "+354", "Iceland", flag_iceland), c("it", "+39", "Italy", flag_italy),
            c("je", "+44", "Jersey", flag_jersey), c("jm", "+1", "Jamaica", flag_jamaica),
            c("jo", "+962", "Jordan", flag_jordan), c("jp", "+81", "Japan", flag_japan),
            c("ke", "+254", "Kenya", flag_kenya), c("kg", "+996", "Kyrgyzstan", flag_kyrgyzstan),
            c("kh", "+855", "Cambodia", flag_cambodia), c("ki", "+686", "Kiribati", flag_kiribati),
            c("km", "+269", "Comoros", flag_comoros),
            c("kn", "+1", "Saint Kitts and Nevis", flag_saint_kitts_and_nevis),
            c("kp", "+850", "North Korea", flag_north_korea), c("kr", "+82", "South Korea", flag_south_korea),
            c("kw", "+965", "Kuwait", flag_kuwait), c("ky", "+1", "Cayman Islands", flag_cayman_islands),
            c("kz", "+7", "Kazakhstan", flag_kazakhstan), c("la", "+856", "Laos", flag_laos),
            c("lb", "+961", "Lebanon", flag_lebanon), c("lc", "+1", "Saint Lucia", flag_saint_lucia),
            c("li", "+423", "Liechtenstein", flag_liechtenstein), c("lk", "+94", "Sri Lanka", flag_sri_lanka),
            c("lr", "+231", "Liberia", flag_liberia), c("ls", "+266", "Lesotho", flag_lesotho),
            c("lt", "+370", "Lithuania", flag_lithuania), c("lu", "+352", "Luxembourg", flag_luxembourg),
            c("lv", "+371", "Latvia", flag_latvia), c("ly", "+218", "Libya", flag_libya),
            c("ma", "+212", "Morocco", flag_morocco), c("mc", "+377", "Monaco", flag_monaco),
            c("md", "+373", "Moldova", flag_moldova), c("me", "+382", "Montenegro", flag_of_montenegro),
            c("mf", "+590", "Saint Martin", flag_saint_martin), c("mg", "+261", "Madagascar", flag_madagascar),
            c("mh", "+692", "Marshall Islands", flag_marshall_islands),
            c("mk", "+389", "North Macedonia", flag_macedonia), c("ml", "+223", "Mali", flag_mali),
            c("mm", "+95", "Myanmar", flag_myanmar), c("mn", "+976", "Mongolia", flag_mongolia),
            c("mo", "+853", "Macao", flag_macao),
            c("mp", "+1", "Northern Mariana Islands", flag_northern_mariana_islands),
            c("mq", "+596", "Martinique", flag_martinique), c("mr", "+222", "Mauritania", flag_mauritania),
            c("ms", "+1", "Montserrat", flag_montserrat), c("mt", "+356", "Malta", flag_malta),
            c("mu", "+230", "Mauritius", flag_mauritius), c("mv", "+960", "Maldives", flag_maldives),
            c("mw", "+265", "Malawi", flag_malawi), c("mx", "+52", "Mexico", flag_mexico),
            c("my", "+60", "Malaysia", flag_malaysia), c("mz", "+258", "Mozambique", flag_mozambique),
            c("na", "+264", "Namibia", flag_namibia), c("nc", "+687", "New Caledonia", flag_new_caledonia),
            c("ne", "+227", "Niger", flag_niger), c("nf", "+672", "Norfolk Island", flag_norfolk_island),
            c("ng", "+234", "Nigeria", flag_nigeria), c("ni", "+505", "Nicaragua", flag_nicaragua),
            c("nl", "+31", "Netherlands", flag_netherlands), c("no", "+47", "Norway", flag_norway),
            c("np", "+977", "Nepal", flag_nepal), c("nr", "+674", "Nauru", flag_nauru),
            c("nu", "+683", "Niue", flag_niue), c("nz", "+64", "New Zealand", flag_new_zealand),
            c("om", "+968", "Oman", flag_oman), c("pa", "+507", "Panama", flag_panama),
            c("pe", "+51", "Peru", flag_peru), c("pf", "+689", "French Polynesia", flag_french_polynesia),
            c("pg", "+675", "Papua New Guinea", flag_papua_new_guinea),
            c("ph", "+63", "Philippines", flag_philippines), c("pk", "+92", "Pakistan", flag_pakistan),
            c("pl", "+48", "Poland", flag_poland), c("pm", "+508", "Saint Pierre and Miquelon", flag_saint_pierre),
            c("pn", "+64", "Pitcairn Islands", flag_pitcairn_islands), c("pr", "+1", "Puerto Rico", flag_puerto_rico),
            c("ps", "+970", "Palestine", flag_palestine), c("pt", "+351", "Portugal", flag_portugal),
            c("pw", "+680", "Palau", flag_palau), c("py", "+595", "Paraguay", flag_paraguay),
            c("qa", "+974", "Qatar", flag_qatar), c("re", "+262", "Réunion", flag_france),
            c("ro", "+40", "Romania", flag_romania), c("rs", "+381", "Serbia", flag_serbia),
            c("ru", "+7", "Russia", flag_russian_federation), c("rw", "+250", "Rwanda", flag_rwanda),
            c("sa", "+966", "Saudi Arabia", flag_saudi_arabia),
            c("sb", "+677", "Solomon Islands", flag_soloman_islands), c("sc", "+248", "Seychelles", flag_seychelles),
            c("sd", "+249", "Sudan", flag_sudan), c("se", "+46", "Sweden", flag_sweden),
            c("sg", "+65", "Singapore", flag_singapore), c("sh", "+290", "Saint Helena", flag_saint_helena),
            c("si", "+386", "Slovenia", flag_slovenia), c("sk", "+421", "Slovakia", flag_slovakia),
            c("sl", "+232", "Sierra Leone", flag_sierra_leone), c("sm", "+378", "San Marino", flag_san_marino),
            c("sn", "+221", "Senegal", flag_senegal), c("so", "+252", "Somalia", flag_somalia),
            c("sr", "+597", "Suriname", flag_suriname), c("ss", "+211", "South Sudan", flag_south_sudan),
            c("st", "+239", "São Tomé and Príncipe", flag_sao_tome_and_principe),
            c("sv", "+503", "El Salvador", flag_el_salvador), c("sx", "+1", "Sint Maarten", flag_sint_maarten),
            c("sy", "+963", "Syria", flag_syria), c("sz", "+268", "Eswatini", flag_swaziland),
            c("tc", "+1", "Turks and Caicos Islands", flag_turks_and_caicos_islands),
            c("td", "+235", "Chad", flag_chad), c("tg", "+228", "Togo", flag_togo),
            c("th", "+66", "Thailand", flag_thailand), c("tj", "+992", "Tajikistan", flag_tajikistan),
            c("tk", "+690", "Tokelau", flag_tokelau), c("tl", "+670", "Timor-Leste", flag_timor_leste),
            c("tm", "+993", "Turkmenistan", flag_turkmenistan), c("tn", "+216", "Tunisia", flag_tunisia),
            c("to", "+676", "Tonga", flag_tonga), c("tr", "+90", "Turkey", flag_turkey),
            c("tt", "+1", "Trinidad and Tobago", flag_trinidad_and_tobago), c("tv", "+688", "Tuvalu", flag_tuvalu),
            c("tw", "+886", "Taiwan", flag_taiwan), c("tz", "+255", "Tanzania", flag_tanzania),
            c("ua", "+380", "Ukraine", flag_ukraine), c("ug", "+256", "Uganda", flag_uganda),
            c("us", "+1", "United States", flag_united_states_of_america), c("uy", "+598", "Uruguay", flag_uruguay),
            c("uz", "+998", "Uzbekistan", flag_uzbekistan), c("va", "+379", "Vatican City", flag_vatican_city),
            c("vc", "+1", "Saint Vincent and the Grenadines", flag_saint_vicent_and_the_grenadines),
            c("ve", "+58", "Venezuela", flag_venezuela),
            c("vg", "+1", "British Virgin Islands", flag_british_virgin_islands),
            c("vi", "+1", "U.S. Virgin Islands", flag_us_virgin_islands), c("vn", "+84", "Vietnam", flag_vietnam),
            c("vu", "+678", "Vanuatu", flag_vanuatu), c("wf", "+681", "Wallis and Futuna", flag_wallis_and_futuna),
            c("ws", "+685", "Samoa", flag_samoa), c("xk", "+383", "Kosovo", flag_kosovo),
            c("ye", "+967", "Yemen", flag_yemen), c("yt", "+262", "Mayotte", flag_france),
            c("za", "+27", "South Africa", flag_south_africa), c("zm", "+260", "Zambia", flag_zambia),
            c("zw", "+263", "Zimbabwe", flag_zimbabwe)
        };
    }
}
