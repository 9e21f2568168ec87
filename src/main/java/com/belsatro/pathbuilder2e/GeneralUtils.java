/*
 * Static helpers shared by the app's Android screens. They pull dice expressions out of spell
 * HTML, pick icons, colours and widths for rarity traits and action codes, format prices,
 * ordinals, modifiers and trait lists, and convert between dp and pixels. Other helpers do I/O:
 * reading and writing text files in the app's internal storage, gzip compression to raw bytes or
 * to URL-safe Base64, MD5 hex digests, sampled bitmap decoding, and printing an HTML body through
 * an off-screen WebView. No state is kept beyond the character constants at the top, which the
 * spell-dice scanner compares against. The UI helpers take the calling activity, context or
 * resources as an argument.
 */
package com.belsatro.pathbuilder2e;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.belsatro.pathbuilder2e.backend.data.dice.SpellDice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GeneralUtils {
	/**
	 * Single-character constants taken from one-letter strings. getListRollsFromSpell and
	 * isNotNumberOrOperator compare characters against them to build dice expressions and to track
	 * HTML tag depth.
	 */
	public static char charD = "d".charAt(0);
	public static char charPlus = "+".charAt(0);
	public static char charMinus = "-".charAt(0);
	public static char charSpace = " ".charAt(0);
	public static char charPeriod = ".".charAt(0);
	public static char charOpenTag = "<".charAt(0);
	public static char charCloseTag = ">".charAt(0);

	public static long getTimeStamp(){
		return System.currentTimeMillis();
	}

	public static int getTimeStampUnixEpoch(){
		// Whole seconds since the Unix epoch: the millisecond clock is divided by 1000, floored,
		// then narrowed to int.
		return (int) Math.floor(System.currentTimeMillis() / 1000.0);
	}

	/**
	 * Inflates a small roll button labelled with the given text and routes its clicks to the
	 * activity's shared roll listener; the caller attaches it to a layout.
	 */
	public static LinearLayout getButtonRoll(MainActivity mainActivity, String damageHalf) {
		LinearLayout buttonRoll = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.button_roll_small, null);
		buttonRoll.setOnClickListener(mainActivity.getRollButtonListener());
		TextView textView = (TextView) buttonRoll.findViewById(R.id.textview);
		textView.setText(damageHalf);
		return buttonRoll;
	}

	/**
	 * Returns one SpellDice per distinct dice expression such as "2d6+4", in order of first
	 * appearance in the spell HTML. Errors are printed, and whatever was collected before the
	 * error is returned, so the result is never null.
	 */
	public static ArrayList<SpellDice> getListRollsFromSpell(String entryText, int modifier) {
		ArrayList<SpellDice> rolls = new ArrayList<SpellDice>();
		final String heightenedLevel = "<b>Heightened";
		final String levelOfSpell = "<b>Level";
		final String amp = "Amp";

		// Only text before the first "<b>Heightened" is scanned, and within that only text before
		// the first "<b>Level", so heightened and level lines add no dice.
		final String[] textArray = entryText.split(heightenedLevel);
		String trueText = textArray[0].split(levelOfSpell)[0];
		ArrayList indexRolls = new ArrayList<String>();
		try{
			// When the text has an amp heightened section, the piece between the first and second
			// "Amp" is appended so its dice are scanned too. A failing split is caught and only
			// printed.
			if (entryText.contains(amp+" Heightened")) {
				String ampText = entryText.split(amp)[1];
				if (ampText != null) trueText = trueText + ampText;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		try {
			// The green bold wrappers are stripped, and each spellcasting-modifier phrase becomes
			// the signed modifier. For example, "2d6 + your spellcasting modifier" with modifier 4
			// becomes "2d6+4", which the scanner then reads as one expression.
			String newText = trueText.replaceAll("<font color='#288a28'><b>", "")
					.replaceAll("</b></font>", "")
					.replace(" + your spellcasting ability modifier", getSignedValue(modifier))
					.replace(" + your spellcasting modifier", getSignedValue(modifier))
					.replace(" plus your spellcasting modifier", getSignedValue(modifier))
					.replace(" plus your spellcasting ability modifier", getSignedValue(modifier));
			String rollString = "";
			// depth rises on '<' and falls on '>'. Other characters are examined only while depth
			// is at most 1, and the brackets themselves never join an expression.
			int depth = 0;
			for (int i = 0; i < newText.length(); i++) {
				char currChar = newText.charAt(i);
				if (currChar == charCloseTag) {
					depth--;
				} else if (currChar == charOpenTag) {
					depth++;
				}
				else if (depth <= 1) {
					// Tracing "deal 2d6+4 fire": the 'd' of "deal" is skipped because nothing has
					// started yet. Then '2', 'd', '6', '+' and '4' build "2d6+4", and the
					// following space ends it.
					if (Character.isDigit(currChar)) {
						rollString += currChar;
					} else if (rollString.length() > 0){
						// A 'd', '+' or '-' extends an expression only after a digit has started
						// it, so letters d in ordinary words are ignored.
						if (currChar == charD || currChar == charPlus || currChar == charMinus){
							rollString += currChar;
						} else if (isNotNumberOrOperator(currChar)){
							// Any other character ends the current expression. The expression is
							// kept only if it contains a 'd' and was not seen before, so "30 feet"
							// is dropped and a repeated "1d8" gives one entry.
							if (rollString.contains("d")
									&& !indexRolls.contains(rollString)) {
								indexRolls.add(rollString);
								rolls.add(new SpellDice(rollString));
							}
							rollString = "";
						}
					}
				}
			}
			// Flushes an expression that runs to the very end of the text, since no terminating
			// character followed it.
			if (rollString.contains("d")
					&& !indexRolls.contains(rollString)) {
				indexRolls.add(rollString);
				rolls.add(new SpellDice(rollString));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return rolls;
	}

	/**
	 * True for anything but a digit or '+'. The scanner tests 'd', '+' and '-' before calling
	 * this, so at that point a true result ends an expression.
	 */
	public static boolean isNotNumberOrOperator(char currChar){
		return !Character.isDigit(currChar) && currChar != charPlus;
	}

	/**
	 * Converts dp to pixels with the display density, truncating the float result; it gives the
	 * same result as getPixelFromDP but takes a Context.
	 */
	public static int getPxFromDP(Context context, int dp){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp ,context.getResources().getDisplayMetrics());
	}

	/**
	 * Sets the first child of the layout, which must be an ImageView, to an ancestry icon chosen
	 * by case-insensitive keyword. Tests run in order and the first match wins, so "Uncommon,
	 * Outdated" shows the outdated icon. Null or unmatched traits show the common icon.
	 */
	public static void setAncestryLevelBox(LinearLayout linearLayout, String traits) {
		ImageView imageView = (ImageView) linearLayout.getChildAt(0);
		if (traits != null) {
			if (traits.toLowerCase().contains("outdated")) {
				imageView.setImageResource(R.drawable.icon_ancestry_outdated);
			} else if (traits.toLowerCase().contains("3rd party")) {
				imageView.setImageResource(R.drawable.icon_ancestry_third);
			} else if (traits.toLowerCase().contains("uncommon")) {
				imageView.setImageResource(R.drawable.icon_ancestry_uncommon);
			} else if (traits.toLowerCase().contains("rare")) {
				imageView.setImageResource(R.drawable.icon_ancestry_rare);
			} else {
				imageView.setImageResource(R.drawable.icon_ancestry_common);
			}
		} else {
			imageView.setImageResource(R.drawable.icon_ancestry_common);
		}
	}
	/**
	 * Same ordered keyword choice as the ancestry box, for background icons, without an outdated
	 * case.
	 */
	public static void setBackgroundLevelBox(LinearLayout linearLayout, String traits) {
		ImageView imageView = (ImageView) linearLayout.getChildAt(0);
		if (traits != null) {
			if (traits.toLowerCase().contains("3rd party")) {
				imageView.setImageResource(R.drawable.icon_background_third);
			} else if (traits.toLowerCase().contains("uncommon")) {
				imageView.setImageResource(R.drawable.icon_background_uncommon);
			} else if (traits.toLowerCase().contains("rare")) {
				imageView.setImageResource(R.drawable.icon_background_rare);
			} else {
				imageView.setImageResource(R.drawable.icon_background_common);
			}
		} else {
			imageView.setImageResource(R.drawable.icon_background_common);
		}
	}
	/**
	 * Same ordered keyword choice, for class icons: 3rd party, then uncommon, then rare, else
	 * common.
	 */
	public static void setClassLevelBox(LinearLayout linearLayout, String traits) {
		ImageView imageView = (ImageView) linearLayout.getChildAt(0);
		if (traits != null) {
			if (traits.toLowerCase().contains("3rd party")) {
				imageView.setImageResource(R.drawable.icon_class_third);
			} else if (traits.toLowerCase().contains("uncommon")) {
				imageView.setImageResource(R.drawable.icon_class_uncommon);
			} else if (traits.toLowerCase().contains("rare")) {
				imageView.setImageResource(R.drawable.icon_class_rare);
			} else {
				imageView.setImageResource(R.drawable.icon_class_common);
			}
		} else {
			imageView.setImageResource(R.drawable.icon_class_common);
		}
	}

	/**
	 * Wraps the body HTML in a full page whose stylesheet resolves against the app's asset folder,
	 * which is the base URL passed below. The page is rendered in a new off-screen WebView.
	 */
	public static void printHtml(final MainActivity mainActivity, String result) {
		final String beginning = "<!DOCTYPE html>\n" +
				"<html lang='en'>\n" +
				"<head>\n" +
				"    <meta charset='UTF-8'>\n" +
				"    <title>Pathbuilder 2e</title>\n" +
				"    <link rel='stylesheet' href='https://fonts.googleapis.com/css?family=Roboto'>\n" +
				"    <link rel='stylesheet' href='spellbook.css?v=1'>\n" +
				"</head>\n" +
				"<body>\n";
		final String end = "</body>\n" +
				"</html>";
		String data = beginning + result + end;
		WebView myWebView = new WebView(mainActivity);
		// Printing starts from onPageFinished so the adapter sees the fully rendered page.
		// Returning false lets the WebView follow navigations itself.
		myWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url){
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				GeneralUtils.createWebPrintJob(mainActivity, view);
			}
		});
		myWebView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);

	}

	/**
	 * Hands the WebView content to the system print service as "<app name> Document" with default
	 * print attributes. The SDK check uses the named adapter from Lollipop on and the no-argument
	 * one below it.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void createWebPrintJob(MainActivity mainActivity, WebView webView) {
		PrintManager printManager = (PrintManager) mainActivity.getSystemService(Context.PRINT_SERVICE);
		String jobName = mainActivity.getString(R.string.app_name) + " Document";
		PrintDocumentAdapter printAdapter;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			printAdapter = webView.createPrintDocumentAdapter(jobName);
		}else {
			printAdapter = webView.createPrintDocumentAdapter();
		}
		PrintAttributes.Builder builder = new PrintAttributes.Builder();
		printManager.print(jobName, printAdapter, builder.build());
	}

	/**
	 * Colours a level badge by the first case-insensitive keyword found, in the order outdated,
	 * unique, 3rd party, rare, uncommon. Anything else, or null traits, gets the default trait
	 * colour. It then shows the level as text.
	 */
	public static void setItemLevelBox(Activity activity, TextView textView, int level, String traits){
		if (traits != null) {
			if (traits.toLowerCase().contains("outdated")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.grey_3));
			} else if (traits.toLowerCase().contains("unique")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitUnique));
			} else if (traits.toLowerCase().contains("3rd party")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitThird));
			} else if (traits.toLowerCase().contains("rare")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitRare));
			} else if (traits.toLowerCase().contains("uncommon")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitUncommon));
			} else {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitColor));
			}
		} else {
			textView.setBackgroundColor(activity.getResources().
					getColor(R.color.traitColor));
		}
		textView.setText(Integer.toString(level));
	}

	/**
	 * Applies the same ordered keyword checks and colours as the four-argument overload, then sets
	 * the level text.
	 */
	public static void setItemLevelBox(Activity activity, TextView textView, int level, String traits, boolean isItem, String category){
		if (traits != null) {
			if (traits.toLowerCase().contains("outdated")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.grey_3));
			} else if (traits.toLowerCase().contains("unique")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitUnique));
			} else if (traits.toLowerCase().contains("3rd party")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitThird));
			} else if (traits.toLowerCase().contains("rare")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitRare));
			} else if (traits.toLowerCase().contains("uncommon")) {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitUncommon));
			} else {
				textView.setBackgroundColor(activity.getResources().
						getColor(R.color.traitColor));
			}
		} else {
			textView.setBackgroundColor(activity.getResources().
					getColor(R.color.traitColor));
		}
		textView.setText(Integer.toString(level));
	}

	/**
	 * Case-sensitive check for "Outdated"; null traits give false.
	 */
	private static boolean hasOutdatedTrait(String traits){
		return traits != null && traits.contains("Outdated");
	}

	/**
	 * Splits traits on ", " and adds one clickable chip per distinct non-empty trait, with 4 dp
	 * top and right margins. Exact names Outdated, 3rd Party, Uncommon, Rare and Unique get their
	 * own colours; other traits keep the layout's background. A null traits string throws inside
	 * the try, is printed, and adds nothing.
	 */
	public static void addTraitsToFlexboxWithListener(FlexboxLayout flexboxLayout, final MainActivity mainActivity, String traits){
		try {
			int sidesMargin = getPixelFromDP(mainActivity.getResources(), 4);
			String[] splitTraits = traits.split(", ");
			// An empty string splits into one empty piece, so returning here adds no chips.
			if (traits.length() == 0) return;
			ArrayList<String> traitList = new ArrayList<String>();
			for (String trait : splitTraits) {
				// traitList holds names already added, so "Fire, Fire" yields a single chip.
				if (trait.length() > 0 && !traitList.contains(trait)) {
					traitList.add(trait);
					TextView textView = (TextView)
							mainActivity.getLayoutInflater().inflate(
									R.layout.textview_traits, null);
					textView.setText(trait);
					textView.setOnClickListener(mainActivity.getTraitClickListener());
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, sidesMargin, sidesMargin, 0);
					textView.setLayoutParams(params);

					if (trait.equals("Outdated")) {
						textView.setBackgroundColor(mainActivity.getResources().
								getColor(R.color.grey_3));
					} else if (trait.equals("3rd Party")) {
						textView.setBackgroundColor(mainActivity.getResources().
								getColor(R.color.traitThird));
					} else if (trait.equals("Uncommon")) {
						textView.setBackgroundColor(mainActivity.getResources().
								getColor(R.color.traitUncommon));
					} else if (trait.equals("Rare")) {
						textView.setBackgroundColor(mainActivity.getResources().
								getColor(R.color.traitRare));
					} else if (trait.equals("Unique")) {
						textView.setBackgroundColor(mainActivity.getResources().
								getColor(R.color.traitUnique));
					}
					flexboxLayout.addView(textView);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Splits on commas, trims each part, upper-cases its first letter and joins the parts with ",
	 * ", so "evil, fire" becomes "Evil, Fire". An empty part throws in substring, is printed and
	 * skipped, so "a,,b" gives "A, B".
	 */
	public static String formatTraitsFromString(String string) {
		String[] array = string.split(",");
		String result = "";
		for (String item : array) {
			item = item.trim();
			try {
				item = item.substring(0, 1).toUpperCase() +
						item.substring(1);
				if (result.length() > 0) {
					result += ", ";
				}
				result += item;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Total bulk for amount items. "L" in any case counts 0.1 each (5 items give 0.5), "-" counts
	 * 0, and other text is parsed as a number and multiplied. Unparseable text gives 0.
	 */
	public static double getBulkValue(String bulkText, int amount) {
		if (bulkText.toLowerCase().equals("l")) {
			return 0.1 * amount;
		} else if (bulkText.toLowerCase().equals("-")) {
			return 0;
		} else {
			try {
				return amount * Double.parseDouble(bulkText);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	/**
	 * Returns true at the first repeated value, marking seen values in a bitset indexed by value;
	 * {3, 7, 3} returns true at the third element. Values must be non-negative, because BitSet
	 * rejects negative indices.
	 */
	public static boolean duplicatesTwo(int[] arr){
		int min = 0;
		int max = 99999;
		BitSet bs = new BitSet( max - min + 1 );
		bs.set(0,99999,false);
		for ( int i = 0; i < arr.length; i++ ){
			if ( bs.get(arr[i]) ){
				return true;
			} else {
				bs.set(arr[i]);
			}
		}
		return false;
	}
	/**
	 * Floors (score − 10) / 2 so odd scores below 10 round down: 9 gives −1, 11 gives 0 and 18
	 * gives 4.
	 */
	public static int getAbilityMod(int abilityScore) {
		return (int) Math.floor((double) (abilityScore - 10) / 2);
	}

	/**
	 * Upper-cases only the first character and returns an empty string unchanged.
	 */
	public static String capitalizeSafely(String string) {
		if (string.length() == 0) return string;
		else if (string.length() == 1) return string.toUpperCase();
		else return string.substring(0, 1).toUpperCase() + string.substring(1);
	}

	/**
	 * Picks a feat icon by exact type name; any other type, including null-free unmatched text,
	 * gets the ancestry icon.
	 */
	public static Drawable getImageResource(String type, Resources res) {
		if (type.equals("General Feat")) {
			return res.getDrawable(R.drawable.icon_general);
		} else if (type.equals("Skill Feat")) {
			return res.getDrawable(R.drawable.icon_skill);
		} else if (type.equals("Class Feat")) {
			return res.getDrawable(R.drawable.icon_class);
		}
		return res.getDrawable(R.drawable.icon_ancestry);

	}

	/**
	 * Zero and positive values get a "+" prefix: 0 gives "+0", 3 gives "+3" and −2 gives "-2".
	 */
	public static String getSignedValue(int value) {
		return value > -1 ? "+" + Integer.toString(value) : Integer.toString(value);
	}

	/**
	 * Matches by reference identity, not equals(), and returns the first matching index or −1 if
	 * none match.
	 */
	public static int indexOfObject(Object object, Object[] arrayObject) {
		for (int i = 0; i < arrayObject.length; i++) {
			if (object == arrayObject[i]) return i;
		}
		return -1;
	}

	/**
	 * Compares the scroll view's drawing rectangle, which moves with its scroll offset, against
	 * the child's x position and width. A child is visible only if it lies strictly inside;
	 * touching either edge counts as not visible.
	 */
	public static boolean isViewVisible(HorizontalScrollView view, View childView) {
		Rect viewVisibleRect = new Rect();
		view.getDrawingRect(viewVisibleRect);
		float startCharacter = childView.getX();
		float endCharacter = childView.getWidth() + startCharacter;
		return viewVisibleRect.left < startCharacter
				&& viewVisibleRect.right > endCharacter;
	}

	public static int getPixelFromDP(Resources resources, int dp) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	/**
	 * Inverse of the dp conversion: divides by densityDpi / 160, so 300 px at 480 dpi gives 100
	 * dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);
	}

	/**
	 * Formats a gold amount using the smallest coin that expresses it exactly: 5.0 gives "5gp",
	 * 1.5 gives "15sp" and 1.25 gives "125cp". When hundredths still leave a fraction, silver
	 * rounded half-up to one decimal is shown.
	 */
	public static String getPriceString(double value) {
		if (value % 1 == 0) {
			return Integer.toString((int) value) + "gp";
		} else {
			value *= 10;
			if (value % 1 == 0) {
				return Integer.toString((int) (value)) + "sp";
			} else {
				double copper = value * 10;
				if (copper % 1 == 0) {
					return Integer.toString((int) (copper)) + "cp";
				} else {
					return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString() + "sp";
				}
			}
		}
	}

	/**
	 * Boxes each int into a new list, keeping the array order.
	 */
	public static final ArrayList<Integer> getArrayListFromIntArray(int data[]){
		ArrayList<Integer> returnIntArray = new ArrayList<Integer>();
		for (int i: data) {
			returnIntArray.add(new Integer(i));
		}
		return returnIntArray;
	}

	/**
	 * Width in dp for action codes −1 to 3, matching the widths setActionSymbol uses for those
	 * codes. Null and any other code give 0.
	 */
	public static int getActionWidth(Integer action){
		if (action == null) return 0;
		switch(action){
			default:
				return 0;
			case -1:
				return 20;
			case 0:
				return 20;
			case 1:
				return 20;
			case 2:
				return 30;
			case 3:
				return 38;
		}
	}

	/**
	 * Sets the first child ImageView from an action code and sizes the whole layout's width in dp.
	 * Codes −1 to 5 get their icons; 4 is 60 dp wide and 5 is 50 dp wide. Code −2 clears the image
	 * and leaves the width at 0 dp. Any other code keeps the current image at 20 dp. The layout
	 * must already have layout params.
	 */
	public static void setActionSymbol(MainActivity mainActivity, LinearLayout linearLayout, int action){
		ImageView imageView = (ImageView) linearLayout.getChildAt(0);
		int pixels = 0;
		switch(action){
			default:
				pixels = 20;
				break;
			case -1:
				imageView.setImageResource(R.drawable.action_free);
				pixels = 20;
				break;
			case 0:
				imageView.setImageResource(R.drawable.action_reaction);
				pixels = 20;
				break;
			case 1:
				imageView.setImageResource(R.drawable.action_single);
				pixels = 20;
				break;
			case 2:
				imageView.setImageResource(R.drawable.action_double);
				pixels = 30;
				break;
			case 3:
				imageView.setImageResource(R.drawable.action_triple);
				pixels = 38;
				break;
			case 4:
				imageView.setImageResource(R.drawable.action_range);
				pixels = 60;
				break;
			case 5:
				imageView.setImageResource(R.drawable.action_one_two);
				pixels = 50;
				break;
			case -2:
				imageView.setImageDrawable(null);
		}
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		layoutParams.width = getPixelFromDP(mainActivity.getResources(), pixels);

		linearLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Same mapping for a bare ImageView. It is made visible first so a view hidden by an earlier
	 * −2 shows again, while −2 hides it with GONE and width 0.
	 */
	public static void setActionSymbol(MainActivity mainActivity, ImageView imageView, int action){

		int pixels = 0;
		imageView.setVisibility(View.VISIBLE);
		switch(action){
			default:
				pixels = 20;
				break;
			case -1:
				imageView.setImageResource(R.drawable.action_free);
				pixels = 20;
				break;
			case 0:
				imageView.setImageResource(R.drawable.action_reaction);
				pixels = 20;
				break;
			case 1:
				imageView.setImageResource(R.drawable.action_single);
				pixels = 20;
				break;
			case 2:
				imageView.setImageResource(R.drawable.action_double);
				pixels = 30;
				break;
			case 3:
				imageView.setImageResource(R.drawable.action_triple);
				pixels = 38;
				break;
			case 4:
				imageView.setImageResource(R.drawable.action_range);
				pixels = 60;
				break;
			case 5:
				imageView.setImageResource(R.drawable.action_one_two);
				pixels = 50;
				break;
			case -2:
				imageView.setImageDrawable(null);
				imageView.setVisibility(View.GONE);
		}
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = getPixelFromDP(mainActivity.getResources(), pixels);

		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * Removes only the exact lowercase tags <b>, </b>, <br>, <i> and </i>; all other markup stays.
	 */
	public static String cleanTagsFromString(String data){
		return data.replace("<b>", "").replace("</b>", "").
				replace("<br>", "").replace("<i>", "").
				replace("</i>", "");
	}




	/**
	 * Power-of-two downsampling: the factor doubles while both half-dimensions divided by it still
	 * reach the requested size. For 4000x3000 with a 1000x750 request, the factor goes 1, 2, 4 and
	 * stops, since 500 falls below 1000. The options must come from a bounds-only decode.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Two decode passes. The first fills only outWidth and outHeight, which calculateInSampleSize
	 * reads. The second decodes pixels at the computed sample size. The result is whatever
	 * BitmapFactory returns, null if the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * day % 100 is checked first so 11, 12, 13, 111 and similar take "th". Otherwise the last
	 * digit picks the suffix: 22 gives "22nd" and 103 gives "103rd". day must not be negative,
	 * since a negative remainder would index outside the table.
	 */
	public static String getOrdinal(int day){
		String[] suffixes =
				//    0     1     2     3     4     5     6     7     8     9
				{ "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
		switch (day % 100) {
			case 11:
			case 12:
			case 13:
				return day + "th";
			default:
				return day + suffixes[day % 10];

		}
	}

	/**
	 * Writes the text to a file in the app's internal files directory, replacing any earlier
	 * contents. IOExceptions are printed and otherwise ignored.
	 */
	public static void writeStringAsFile(Context context, final String fileContents, String fileName) {
		try {
			FileWriter out = new FileWriter(new File(context.getFilesDir(), fileName));
			out.write(fileContents);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the internal file line by line and concatenates the lines without separators, so line
	 * breaks are lost. A missing file or read error returns whatever was read so far, possibly "".
	 */
	public static String readFileAsString(Context context, String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		try {
			BufferedReader in = new BufferedReader(new FileReader(new File(context.getFilesDir(), fileName)));
			String line;
			while ((line = in.readLine()) != null) stringBuilder.append(line);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Delegates unchanged, so chips get the same click listener, margins and colours.
	 */
	public static void addTraitsToFlexbox(FlexboxLayout flexboxLayout, final MainActivity mainActivity, String traits){
		addTraitsToFlexboxWithListener(flexboxLayout, mainActivity, traits);

	}


	/**
	 * Builds an HTML anchor, inserting the link text and target exactly as given.
	 */
	public static String getHyperlinkedText(String text, String urlText){
		return "<a href=\"" + urlText + "\">" + text +"</a>";
	}

	/**
	 * Gzips the string's bytes in the platform default charset; null or empty input throws
	 * IllegalArgumentException. Closing the gzip stream writes its trailer into the byte buffer,
	 * so the array is read only after that close.
	 */
	public static byte[] zip(String str) {
		if (str == null || str.length() == 0) {
			throw new IllegalArgumentException("Cannot zip null or empty string");
		}

		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			gzipOutputStream.write(str.getBytes());
			byteArrayOutputStream.close();
			gzipOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch(IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Unzips data from the given byte array.
	 *
	 * @param compressed the zipped data
	 * @return String
	 */
	public static String unzip(byte[] compressed) {
		// Non-gzip input is decoded as plain text, so stored data may be passed either compressed
		// or not. Decompressed lines are joined without separators, and an IOException returns
		// null.
		if (compressed == null || compressed.length == 0) {
			throw new IllegalArgumentException("Cannot unzip null or empty bytes");
		}
		if (!isZipped(compressed)) {
			return new String(compressed);
		}

		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
			GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder output = new StringBuilder();
			String line;
			while((line = bufferedReader.readLine()) != null) {
				output.append(line);
			}
			byteArrayInputStream.close();
			gzipInputStream.close();
			inputStreamReader.close();
			bufferedReader.close();
			return output.toString();
		} catch(IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Checks to see if the gzip "magic number" is present in the array.
	 *
	 * @param compressed the byte array to check
	 * @return true if this is gzip; false otherwise
	 */
	public static boolean isZipped(final byte[] compressed) {
		// Compares the first two bytes with the gzip magic number, low byte first; the array needs
		// at least two bytes.
		return (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
	}

	/**
	 * Uses UTF-8 explicitly, unlike zip and compress, which use the platform default charset.
	 */
	public static String decodeUTF8(byte[] bytes) {
		return new String(bytes, Charset.forName("UTF-8"));
	}

	public static byte[] encodeUTF8(String string) {
		return string.getBytes(Charset.forName("UTF-8"));
	}

	/**
	 * Gzips the string and encodes the bytes as URL-safe Base64; uncompress reverses it with the
	 * same flag. The buffer size passed in is only an initial capacity.
	 */
	public static String compress(String str) throws IOException {
		ByteArrayOutputStream obj=new ByteArrayOutputStream(str.length());
		GZIPOutputStream gzip = new GZIPOutputStream(obj);
		gzip.write(str.getBytes());
		obj.close();
		gzip.close();
		return Base64.encodeToString(obj.toByteArray(), Base64.URL_SAFE);
	}


	/**
	 * Base64-decodes with the URL-safe flag, gunzips, and joins lines without separators. An
	 * IOException is printed and returns null.
	 */
	public static String uncompress(String str) {
		try {
			byte[] data = Base64.decode(str, Base64.URL_SAFE);

			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder outStr = new StringBuilder();
			String line;
			while ((line=bufferedReader.readLine())!=null) {
				outStr.append(line);
			}
			byteArrayInputStream.close();
			gzipInputStream.close();
			inputStreamReader.close();
			bufferedReader.close();
			return outStr.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * MD5 digest rendered as lowercase hex. It is left-padded with zeros to 32 characters because
	 * BigInteger.toString drops leading zeros.
	 */
	public static String getMD5EncryptedString(String encTarget){
		MessageDigest mdEnc = null;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Exception while encrypting to md5");
			e.printStackTrace();
		}
		mdEnc.update(encTarget.getBytes(), 0, encTarget.length());
		String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
		while ( md5.length() < 32 ) {
			md5 = "0"+md5;
		}
		return md5;
	}

	/**
	 * Drawable id for a die size; 1 maps to the d20 icon. Unknown sizes return −1, which is not a
	 * resource id, so callers must check it.
	 */
	public static int getDiceIcon(int diceValue){
		switch(diceValue){
			case 1:
				return R.drawable.icon_d20;
			case 4:
				return R.drawable.icon_d4;
			case 6:
				return R.drawable.icon_d6;
			case 8:
				return R.drawable.icon_d8;
			case 10:
				return R.drawable.icon_d10;
			case 12:
				return R.drawable.icon_d12;
				default:
					return -1;
		}
	}

	/**
	 * Raises a proficiency bonus one rank: 0, 2, 4 and 6 become 2, 4, 6 and 8. Eight and any other
	 * value come back unchanged.
	 */
	public static int getIncreasedProficiency(int proficiency){
		switch (proficiency){
			default:
				return proficiency;
			case 0:
				return 2;
			case 2:
				return 4;
			case 4:
				return 6;
			case 6:
				return 8;
		}
	}

	/**
	 * One-character labels for action codes −1 to 3; any other code gives "".
	 */
	public static String getShortStringFromActionSymbol(int action){
		switch(action){
			default:
				return "";
			case -1:
				return "F";
			case 0:
				return "R";
			case 1:
				return "1";
			case 2:
				return "2";
			case 3:
				return "3";
		}
	}

	/**
	 * Readable labels for the same action codes as the short form; any other code gives "".
	 */
	public static String getStringFromActionSymbol(int action){
		switch(action){
			default:
				return "";
			case -1:
				return "free action";
			case 0:
				return "reaction";
			case 1:
				return "1 action";
			case 2:
				return "2 actions";
			case 3:
				return "3 actions";
		}
	}

	/**
	 * Rank image for proficiency values 0, 2, 4, 6 and 8; any other value gets the untrained
	 * image.
	 */
	public static int getTrainingLevelImage(int proficiency, Activity activity){
		switch(proficiency){
			case 0:
				return R.drawable.proficiency_untrained;
			case 2:
				return R.drawable.proficiency_trained;
			case 4:
				return R.drawable.proficiency_expert;
			case 6:
				return R.drawable.proficiency_master;
			case 8:
				return R.drawable.proficiency_legendary;
		}
		return R.drawable.proficiency_untrained;
	}
}
