/*
 * Holds a fixed table from two-letter uppercase country codes to a single latitude/longitude point
 * per code and hands it out through one static getter. The table is built once, when the class is
 * first initialized, using Kotlin's standard library: each code is paired with its point by
 * TuplesKt.to, and MapsKt.mapOf collects the pairs into a Map that keeps their insertion order.
 * That order runs alphabetically by code, so iterating the map visits codes from AD to ZW. Callers
 * read the table only through getCountryCoordinates, and every call returns the same map instance.
 * The Kotlin standard library must be on the runtime classpath, because building the table calls
 * into it.
 */
package app.geo;

import location.LatLng;

import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

/**
 * Declared abstract and given only static members, so it is never instantiated directly and serves
 * purely as a holder for the shared table. Because the map is assigned in the static initializer,
 * it is already filled by the time any caller can reach the getter. Each LatLng is built with
 * latitude first and longitude second, matching the field's own comment. Every first value in the
 * table falls within -90 to 90, for example -75.250973 for AQ, and every second value within -180
 * to 180, for example -177.156097 for WF. Keys are plain Java Strings, so lookups are exact and
 * case-sensitive. If the same code were listed twice in the mapOf call, the later pair would
 * overwrite the earlier one, so a new entry should be added only under a code not already present.
 */
public abstract class CountryCoordinates
{
	// Latitude & Longitude of each country
	private static final Map<String, LatLng> countryCoordinates
			= MapsKt.mapOf(TuplesKt.to("AD", new LatLng(42.5462, 1.6012)), TuplesKt.to("AE", new LatLng(23.424076, 53.847818)),
			TuplesKt.to("AF", new LatLng(33.93911, 67.709953)), TuplesKt.to("AG", new LatLng(17.060816, -61.796428)),
			TuplesKt.to("AI", new LatLng(18.220554, -63.068615)), TuplesKt.to("AL", new LatLng(41.153332, 20.168331)),
			TuplesKt.to("AM", new LatLng(40.069099, 45.038189)), TuplesKt.to("AN", new LatLng(12.226079, -69.060087)),
			TuplesKt.to("AO", new LatLng(-11.202692, 17.873887)), TuplesKt.to("AQ", new LatLng(-75.250973, -0.071389)),
			TuplesKt.to("AR", new LatLng(-38.416097, -63.616672)), TuplesKt.to("AS", new LatLng(-14.270972, -170.132217)),
			TuplesKt.to("AT", new LatLng(47.516231, 14.550072)), TuplesKt.to("AU", new LatLng(-25.274398, 133.775136)),
			TuplesKt.to("AW", new LatLng(12.52111, -69.968338)), TuplesKt.to("AX", new LatLng(60.1785, 20.1348)),
			TuplesKt.to("AZ", new LatLng(40.143105, 47.576927)), TuplesKt.to("BA", new LatLng(43.915886, 17.679076)),
			TuplesKt.to("BB", new LatLng(13.193887, -59.543198)), TuplesKt.to("BD", new LatLng(23.684994, 90.356331)),
			TuplesKt.to("BE", new LatLng(50.503887, 4.469936)), TuplesKt.to("BF", new LatLng(12.238333, -1.561593)),
			TuplesKt.to("BG", new LatLng(42.733883, 25.48583)), TuplesKt.to("BH", new LatLng(25.930414, 50.637772)),
			TuplesKt.to("BI", new LatLng(-3.373056, 29.918886)), TuplesKt.to("BJ", new LatLng(9.30769, 2.315834)),
			TuplesKt.to("BL", new LatLng(17.9, -62.8333)), TuplesKt.to("BM", new LatLng(32.321384, -64.75737)),
			TuplesKt.to("BN", new LatLng(4.535277, 114.727669)), TuplesKt.to("BO", new LatLng(-16.290154, -63.588653)),
			TuplesKt.to("BQ", new LatLng(12.1784, -68.2385)), TuplesKt.to("BR", new LatLng(-14.235004, -51.92528)),
			TuplesKt.to("BS", new LatLng(25.03428, -77.39628)), TuplesKt.to("BT", new LatLng(27.514162, 90.433601)),
			TuplesKt.to("BV", new LatLng(-54.423199, 3.413194)), TuplesKt.to("BW", new LatLng(-22.328474, 24.684866)),
			TuplesKt.to("BY", new LatLng(53.709807, 27.953389)), TuplesKt.to("BZ", new LatLng(17.189877, -88.49765)),
			TuplesKt.to("CA", new LatLng(56.130366, -106.346771)), TuplesKt.to("CC", new LatLng(-12.164165, 96.870956)),
			TuplesKt.to("CD", new LatLng(-4.038333, 21.758664)), TuplesKt.to("CF", new LatLng(6.611111, 20.939444)),
			TuplesKt.to("CG", new LatLng(-0.228021, 15.827659)), TuplesKt.to("CH", new LatLng(46.818188, 8.227512)),
			TuplesKt.to("CI", new LatLng(7.539989, -5.54708)), TuplesKt.to("CK", new LatLng(-21.236736, -159.777671)),
			TuplesKt.to("CL", new LatLng(-35.675147, -71.542969)), TuplesKt.to("CM", new LatLng(7.369722, 12.354722)),
			TuplesKt.to("CN", new LatLng(35.86166, 104.195397)), TuplesKt.to("CO", new LatLng(4.570868, -74.297333)),
			TuplesKt.to("CR", new LatLng(9.748917, -83.753428)), TuplesKt.to("CU", new LatLng(21.521757, -77.781167)),
			TuplesKt.to("CV", new LatLng(16.002082, -24.013197)), TuplesKt.to("CW", new LatLng(12.1696, -68.99)),
			TuplesKt.to("CX", new LatLng(-10.447525, 105.690449)), TuplesKt.to("CY", new LatLng(35.126413, 33.429859)),
			TuplesKt.to("CZ", new LatLng(49.817492, 15.472962)), TuplesKt.to("DE", new LatLng(51.165691, 10.451526)),
			TuplesKt.to("DJ", new LatLng(11.825138, 42.590275)), TuplesKt.to("DK", new LatLng(56.26392, 9.501785)),
			TuplesKt.to("DM", new LatLng(15.414999, -61.370976)), TuplesKt.to("DO", new LatLng(18.735693, -70.162651)),
			TuplesKt.to("DZ", new LatLng(28.033886, 1.659626)), TuplesKt.to("EC", new LatLng(-1.831239, -78.183406)),
			TuplesKt.to("EE", new LatLng(58.595272, 25.013607)), TuplesKt.to("EG", new LatLng(26.820553, 30.802498)),
			TuplesKt.to("EH", new LatLng(24.215527, -12.885834)), TuplesKt.to("ER", new LatLng(15.179384, 39.782334)),
			TuplesKt.to("ES", new LatLng(40.463667, -3.74922)), TuplesKt.to("ET", new LatLng(9.145, 40.489673)),
			TuplesKt.to("FI", new LatLng(61.92411, 25.748151)), TuplesKt.to("FJ", new LatLng(-16.578193, 179.414413)),
			TuplesKt.to("FK", new LatLng(-51.796253, -59.523613)), TuplesKt.to("FM", new LatLng(7.425554, 150.550812)),
			TuplesKt.to("FO", new LatLng(61.892635, -6.911806)), TuplesKt.to("FR", new LatLng(46.227638, 2.213749)),
			TuplesKt.to("GA", new LatLng(-0.803689, 11.609444)), TuplesKt.to("GB", new LatLng(55.378051, -3.435973)),
			TuplesKt.to("GD", new LatLng(12.262776, -61.604171)), TuplesKt.to("GE", new LatLng(42.315407, 43.356892)),
			TuplesKt.to("GF", new LatLng(3.933889, -53.125782)), TuplesKt.to("GG", new LatLng(49.465691, -2.585278)),
			TuplesKt.to("GH", new LatLng(7.946527, -1.023194)), TuplesKt.to("GI", new LatLng(36.137741, -5.345374)),
			TuplesKt.to("GL", new LatLng(71.706936, -42.604303)), TuplesKt.to("GM", new LatLng(13.443182, -15.310139)),
			TuplesKt.to("GN", new LatLng(9.945587, -9.696645)), TuplesKt.to("GP", new LatLng(16.995971, -62.067641)),
			TuplesKt.to("GQ", new LatLng(1.650801, 10.267895)), TuplesKt.to("GR", new LatLng(39.074208, 21.824312)),
			TuplesKt.to("GS", new LatLng(-54.429579, -36.587909)), TuplesKt.to("GT", new LatLng(15.783471, -90.230759)),
			TuplesKt.to("GU", new LatLng(13.444304, 144.793731)), TuplesKt.to("GW", new LatLng(11.803749, -15.180413)),
			TuplesKt.to("GY", new LatLng(4.860416, -58.93018)), TuplesKt.to("GZ", new LatLng(31.354676, 34.308825)),
			TuplesKt.to("HK", new LatLng(22.396428, 114.109497)), TuplesKt.to("HM", new LatLng(-53.08181, 73.504158)),
			TuplesKt.to("HN", new LatLng(15.199999, -86.241905)), TuplesKt.to("HR", new LatLng(45.1, 15.2)),
			TuplesKt.to("HT", new LatLng(18.971187, -72.285215)), TuplesKt.to("HU", new LatLng(47.162494, 19.503304)),
			TuplesKt.to("ID", new LatLng(-0.789275, 113.921327)), TuplesKt.to("IE", new LatLng(53.41291, -8.24389)),
			TuplesKt.to("IL", new LatLng(31.046051, 34.851612)), TuplesKt.to("IM", new LatLng(54.236107, -4.548056)),
			TuplesKt.to("IN", new LatLng(20.593684, 78.96288)), TuplesKt.to("IO", new LatLng(-6.343194, 71.876519)),
			TuplesKt.to("IQ", new LatLng(33.223191, 43.679291)), TuplesKt.to("IR", new LatLng(32.427908, 53.688046)),
			TuplesKt.to("IS", new LatLng(64.963051, -19.020835)), TuplesKt.to("IT", new LatLng(41.87194, 12.56738)),
			TuplesKt.to("JE", new LatLng(49.214439, -2.13125)), TuplesKt.to("JM", new LatLng(18.109581, -77.297508)),
			TuplesKt.to("JO", new LatLng(30.585164, 36.238414)), TuplesKt.to("JP", new LatLng(36.204824, 138.252924)),
			TuplesKt.to("KE", new LatLng(-0.023559, 37.906193)), TuplesKt.to("KG", new LatLng(41.20438, 74.766098)),
			TuplesKt.to("KH", new LatLng(12.565679, 104.990963)), TuplesKt.to("KI", new LatLng(-3.370417, -168.734039)),
			TuplesKt.to("KM", new LatLng(-11.875001, 43.872219)), TuplesKt.to("KN", new LatLng(17.357822, -62.782998)),
			TuplesKt.to("KP", new LatLng(40.339852, 127.510093)), TuplesKt.to("KR", new LatLng(35.907757, 127.766922)),
			TuplesKt.to("KW", new LatLng(29.31166, 47.481766)), TuplesKt.to("KY", new LatLng(19.513469, -80.566956)),
			TuplesKt.to("KZ", new LatLng(48.019573, 66.923684)), TuplesKt.to("LA", new LatLng(19.85627, 102.495496)),
			TuplesKt.to("LB", new LatLng(33.854721, 35.862285)), TuplesKt.to("LC", new LatLng(13.909444, -60.978893)),
			TuplesKt.to("LI", new LatLng(47.166, 9.555373)), TuplesKt.to("LK", new LatLng(7.873054, 80.771797)),
			TuplesKt.to("LR", new LatLng(6.428055, -9.429499)), TuplesKt.to("LS", new LatLng(-29.609988, 28.233608)),
			TuplesKt.to("LT", new LatLng(55.169438, 23.881275)), TuplesKt.to("LU", new LatLng(49.815273, 6.129583)),
			TuplesKt.to("LV", new LatLng(56.879635, 24.603189)), TuplesKt.to("LY", new LatLng(26.3351, 17.228331)),
			TuplesKt.to("MA", new LatLng(31.791702, -7.09262)), TuplesKt.to("MC", new LatLng(43.750298, 7.412841)),
			TuplesKt.to("MD", new LatLng(47.411631, 28.369885)), TuplesKt.to("ME", new LatLng(42.708678, 19.37439)),
			TuplesKt.to("MF", new LatLng(18.0708, -63.0501)), TuplesKt.to("MG", new LatLng(-18.766947, 46.869107)),
			TuplesKt.to("MH", new LatLng(7.131474, 171.184478)), TuplesKt.to("MK", new LatLng(41.608635, 21.745275)),
			TuplesKt.to("ML", new LatLng(17.570692, -3.996166)), TuplesKt.to("MM", new LatLng(21.913965, 95.956223)),
			TuplesKt.to("MN", new LatLng(46.862496, 103.846656)), TuplesKt.to("MO", new LatLng(22.198745, 113.543873)),
			TuplesKt.to("MP", new LatLng(17.33083, 145.38469)), TuplesKt.to("MQ", new LatLng(14.641528, -61.024174)),
			TuplesKt.to("MR", new LatLng(21.00789, -10.940835)), TuplesKt.to("MS", new LatLng(16.742498, -62.187366)),
			TuplesKt.to("MT", new LatLng(35.937496, 14.375416)), TuplesKt.to("MU", new LatLng(-20.348404, 57.552152)),
			TuplesKt.to("MV", new LatLng(3.202778, 73.22068)), TuplesKt.to("MW", new LatLng(-13.254308, 34.301525)),
			TuplesKt.to("MX", new LatLng(23.634501, -102.552784)), TuplesKt.to("MY", new LatLng(4.210484, 101.975766)),
			TuplesKt.to("MZ", new LatLng(-18.665695, 35.529562)), TuplesKt.to("NA", new LatLng(-22.95764, 18.49041)),
			TuplesKt.to("NC", new LatLng(-20.904305, 165.618042)), TuplesKt.to("NE", new LatLng(17.607789, 8.081666)),
			TuplesKt.to("NF", new LatLng(-29.040835, 167.954712)), TuplesKt.to("NG", new LatLng(9.081999, 8.675277)),
			TuplesKt.to("NI", new LatLng(12.865416, -85.207229)), TuplesKt.to("NL", new LatLng(52.132633, 5.291266)),
			TuplesKt.to("NO", new LatLng(60.472024, 8.468946)), TuplesKt.to("NP", new LatLng(28.394857, 84.124008)),
			TuplesKt.to("NR", new LatLng(-0.522778, 166.931503)), TuplesKt.to("NU", new LatLng(-19.054445, -169.867233)),
			TuplesKt.to("NZ", new LatLng(-40.900557, 174.885971)), TuplesKt.to("OM", new LatLng(21.512583, 55.923255)),
			TuplesKt.to("PA", new LatLng(8.537981, -80.782127)), TuplesKt.to("PE", new LatLng(-9.189967, -75.015152)),
			TuplesKt.to("PF", new LatLng(-17.679742, -149.406843)), TuplesKt.to("PG", new LatLng(-6.314993, 143.95555)),
			TuplesKt.to("PH", new LatLng(12.879721, 121.774017)), TuplesKt.to("PK", new LatLng(30.375321, 69.345116)),
			TuplesKt.to("PL", new LatLng(51.919438, 19.145136)), TuplesKt.to("PM", new LatLng(46.941936, -56.27111)),
			TuplesKt.to("PN", new LatLng(-24.703615, -127.439308)), TuplesKt.to("PR", new LatLng(18.220833, -66.590149)),
			TuplesKt.to("PS", new LatLng(31.952162, 35.233154)), TuplesKt.to("PT", new LatLng(39.399872, -8.224454)),
			TuplesKt.to("PW", new LatLng(7.51498, 134.58252)), TuplesKt.to("PY", new LatLng(-23.442503, -58.443832)),
			TuplesKt.to("QA", new LatLng(25.354826, 51.183884)), TuplesKt.to("RE", new LatLng(-21.115141, 55.536384)),
			TuplesKt.to("RO", new LatLng(45.943161, 24.96676)), TuplesKt.to("RS", new LatLng(44.016521, 21.005859)),
			TuplesKt.to("RU", new LatLng(61.52401, 105.318756)), TuplesKt.to("RW", new LatLng(-1.940278, 29.873888)),
			TuplesKt.to("SA", new LatLng(23.885942, 45.079162)), TuplesKt.to("SB", new LatLng(-9.64571, 160.156194)),
			TuplesKt.to("SC", new LatLng(-4.679574, 55.491977)), TuplesKt.to("SD", new LatLng(12.862807, 30.217636)),
			TuplesKt.to("SE", new LatLng(60.128161, 18.643501)), TuplesKt.to("SG", new LatLng(1.352083, 103.819836)),
			TuplesKt.to("SH", new LatLng(-24.143474, -10.030696)), TuplesKt.to("SI", new LatLng(46.151241, 14.995463)),
			TuplesKt.to("SJ", new LatLng(77.553604, 23.670272)), TuplesKt.to("SK", new LatLng(48.669026, 19.699024)),
			TuplesKt.to("SL", new LatLng(8.460555, -11.779889)), TuplesKt.to("SM", new LatLng(43.94236, 12.457777)),
			TuplesKt.to("SN", new LatLng(14.497401, -14.452362)), TuplesKt.to("SO", new LatLng(5.152149, 46.199616)),
			TuplesKt.to("SR", new LatLng(3.919305, -56.027783)), TuplesKt.to("SS", new LatLng(6.877, 31.307)),
			TuplesKt.to("ST", new LatLng(0.18636, 6.613081)), TuplesKt.to("SV", new LatLng(13.794185, -88.89653)),
			TuplesKt.to("SX", new LatLng(18.0347, -63.0686)), TuplesKt.to("SY", new LatLng(34.802075, 38.996815)),
			TuplesKt.to("SZ", new LatLng(-26.522503, 31.465866)), TuplesKt.to("TC", new LatLng(21.694025, -71.797928)),
			TuplesKt.to("TD", new LatLng(15.454166, 18.732207)), TuplesKt.to("TF", new LatLng(-49.280366, 69.348557)),
			TuplesKt.to("TG", new LatLng(8.619543, 0.824782)), TuplesKt.to("TH", new LatLng(15.870032, 100.992541)),
			TuplesKt.to("TJ", new LatLng(38.861034, 71.276093)), TuplesKt.to("TK", new LatLng(-8.967363, -171.855881)),
			TuplesKt.to("TL", new LatLng(-8.874217, 125.727539)), TuplesKt.to("TM", new LatLng(38.969719, 59.556278)),
			TuplesKt.to("TN", new LatLng(33.886917, 9.537499)), TuplesKt.to("TO", new LatLng(-21.178986, -175.198242)),
			TuplesKt.to("TR", new LatLng(38.963745, 35.243322)), TuplesKt.to("TT", new LatLng(10.691803, -61.222503)),
			TuplesKt.to("TV", new LatLng(-7.109535, 177.64933)), TuplesKt.to("TW", new LatLng(23.69781, 120.960515)),
			TuplesKt.to("TZ", new LatLng(-6.369028, 34.888822)), TuplesKt.to("UA", new LatLng(48.379433, 31.16558)),
			TuplesKt.to("UG", new LatLng(1.373333, 32.290275)), TuplesKt.to("UM", new LatLng(19.2833, 166.6)),
			TuplesKt.to("US", new LatLng(37.09024, -95.712891)), TuplesKt.to("UY", new LatLng(-32.522779, -55.765835)),
			TuplesKt.to("UZ", new LatLng(41.377491, 64.585262)), TuplesKt.to("VA", new LatLng(41.902916, 12.453389)),
			TuplesKt.to("VC", new LatLng(12.984305, -61.287228)), TuplesKt.to("VE", new LatLng(6.42375, -66.58973)),
			TuplesKt.to("VG", new LatLng(18.420695, -64.639968)), TuplesKt.to("VI", new LatLng(18.335765, -64.896335)),
			TuplesKt.to("VN", new LatLng(14.058324, 108.277199)), TuplesKt.to("VU", new LatLng(-15.376706, 166.959158)),
			TuplesKt.to("WF", new LatLng(-13.768752, -177.156097)), TuplesKt.to("WS", new LatLng(-13.759029, -172.104629)),
			TuplesKt.to("XK", new LatLng(42.602636, 20.902977)), TuplesKt.to("YE", new LatLng(15.552727, 48.516388)),
			TuplesKt.to("YT", new LatLng(-12.8275, 45.166244)), TuplesKt.to("ZA", new LatLng(-30.559482, 22.937506)),
			TuplesKt.to("ZM", new LatLng(-13.133897, 27.849332)), TuplesKt.to("ZW", new LatLng(-19.015438, 29.154857)));

	/**
	 * Returns the shared code-to-coordinate map built during class initialization; no copy is
	 * made, so every caller sees the same object. A lookup with a known code such as "FR" yields
	 * the point (46.227638, 2.213749), and "JP" yields (36.204824, 138.252924). A code that is
	 * absent, written in lowercase ("fr"), padded with spaces, or null finds no entry, and get
	 * returns null, so callers must handle a missing result rather than assume every code
	 * resolves. The final modifier on this static method stops a subclass from declaring a hiding
	 * method with the same signature.
	 */
	public static final Map<String, LatLng> getCountryCoordinates()
	{
		// Hands back the field itself rather than building anything per call, so repeated calls
		// cost only a field read and callers can hold on to the result. Any code that needs to
		// check whether a code is known can use containsKey on this result before calling get,
		// which avoids confusing a missing code with a stored value.
		return countryCoordinates;
	}
}
