/*
 * Checks and reshapes text typed by users or read from JSON: email, password, name, mobile-number
 * and message-length checks, area and price parsing, capitalizing titles, and decoding the middle
 * segment of dot-separated tokens. The methods are independent helpers and share no changing
 * state. A few are chained: sanatizeString and containsDigit guard the numeric parsers before
 * parseDouble runs, and capitalizeFirstAlpha does the casing for the BHK, RK and office-space
 * title formatters. The static helpers can be called without an instance.
 */
package com.garvivik.homeseekerpropsearch.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BasicValidations {

	public static final String TAG = "BasicValidations";
	public static final String EMAIL_PATTERN = "^[A-Za-z0-9+_.-]+@[a-zA-Z0-9]+\\.+[a-zA-Z0-9.-]+";
	/**
	 * Keys of the map built by isValidMobileNumber; a value of true means that check failed.
	 */
	public static final String MOBILE_PATTERN_ERROR = "mobile_pattern_error";
	public static final String MOBILE_COUNT_ERROR = "mobile_count_error";
	public static final String MOBILE_EMPTY_ERROR = "mobile_empty_error";
	
	
    
	public static final int MIN_PASSWORD_LENGTH = 6;
	public static final int USER_NAME_LENGTH = 3;
	public static final int ERROR_REPORT_LENGTH = 250;
	public static final int REQUEST_MESSAGE_LENGTH = 500;
	
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	Context mContext;
	
	public BasicValidations(){
		
	}
	
	public BasicValidations(Context ctx){
		mContext = ctx;
	}
	
	public boolean isValidEmail(String email){
		
		CharSequence inputStr = email;
		
		// isValid is briefly true when the input is null or empty, so such input returns false
		// before the regex runs.
		boolean isValid = (!(TextUtils.isEmpty(email)))?false:true;
		if(isValid) return false;
		
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(inputStr);
		if(matcher.matches())
			isValid = true;  // valid email
		else{
			isValid = false; // bogus email
		}
		
		return isValid;
	}
	
	public boolean isValidMinPassword(String pd){
		boolean isValid = (TextUtils.isEmpty(pd))?false:true;
		// Valid only from six characters up: "abcde" fails and "abcdef" passes.
		if(isValid) isValid = (pd.length()<MIN_PASSWORD_LENGTH)?false:true;
		return isValid;
	}
	
	public boolean isValidUserName(String userName){
		boolean isValid = (TextUtils.isEmpty(userName))?false:true;
		// The length is counted before the letter check, so spaces count toward the
		// three-character minimum.
		if(isValid) isValid = (userName.length()<USER_NAME_LENGTH)?false:true;
		if(isValid){
			// every character must be a letter (or the space between names)
			char[] chars = userName.toCharArray();
			for(char c: chars){
				isValid = isValid && (Character.isLetter(c) || c == ' ');
			}
		}
		return isValid;
	}
	
	/*
	 * Mobile number validation
     * Validation rules :
     * 1. It should contains ONLY 10 digits
     * 2. It should starts from 6,7,8,9
	 */
	
	public HashMap<String, Boolean> isValidMobileNumber(String number){
		// All three keys are always returned, so callers can read each flag on its own; an input
		// can fail several checks at once.
		HashMap<String, Boolean> hmMobileValidation = new HashMap<>();
		
		hmMobileValidation.put(MOBILE_PATTERN_ERROR, true);
		hmMobileValidation.put(MOBILE_COUNT_ERROR, true);
		hmMobileValidation.put(MOBILE_EMPTY_ERROR, true);
		
		number = number.trim();
		// The anchors make find() act as a whole-string match: ten digits starting with 6 to 9, so
		// "5123456789" sets the pattern error.
		Pattern p = Pattern.compile("^[6-9]\\d{9}$");
		Matcher m = p.matcher(number);
		if(!TextUtils.isEmpty(number)){
			hmMobileValidation.put(MOBILE_EMPTY_ERROR, false);
		}else{
			hmMobileValidation.put(MOBILE_EMPTY_ERROR, true);
		}

		if(number.length() == AppConstants.MOBILE_NUM_COUNT){
			hmMobileValidation.put(MOBILE_COUNT_ERROR, false);
		}else{
			hmMobileValidation.put(MOBILE_COUNT_ERROR, true);
		}
		
		if(m.find()){
			hmMobileValidation.put(MOBILE_PATTERN_ERROR, false); // valid mobile number
		}else{
			hmMobileValidation.put(MOBILE_PATTERN_ERROR, true); // bogus mobile number
		}

		return hmMobileValidation;
	}
	
	public boolean isValidErrorReport(String error){
		return (error.length() > ERROR_REPORT_LENGTH)?false: true;
	}
	public boolean isValidRequestMessage(String message){
		return (message.length() > REQUEST_MESSAGE_LENGTH)?false: true;
	}
	public boolean isValidFeedbackMessage(String feedbackMsg){
		// Accepts lengths 4 to 500 inclusive, where the two checks above allow anything up to
		// their limit.
		if(feedbackMsg.length() < 4) return false;
		return (feedbackMsg.length() > REQUEST_MESSAGE_LENGTH) ? false : true;
	}
	
	/*
	 * Description: Check the given string for NULL value
	 */
	public boolean sanatizeString(String str) {
		boolean isSanatizedStr = false;
		
		if(null == str) return isSanatizedStr;
		
		if (!TextUtils.isEmpty(str)) {
			// The text "null" in any case counts as missing, so "NULL" returns false.
			if (!str.equalsIgnoreCase("null")) {
				isSanatizedStr = true;
			}
		}

		return isSanatizedStr;
	}
	
	public String shortName(String valueName){
		String shortName = null;
		
		if(!TextUtils.isEmpty(valueName)){
			shortName = valueName;
			// Text over 30 characters becomes its first 24 plus "...", 27 in all; exactly 30 is
			// returned whole.
			if(shortName.length() > 30){			
				shortName = shortName.substring(0,24)+"...";
			}			
		}
		
		return shortName;
	}
	
	public String decodeTokenPayload(String tokenPayload){
		String tokenDecoded  =null;

		if(!TextUtils.isEmpty(tokenPayload)){
			// The input must contain at least one dot. For a "header.payload.signature" token the
			// payload segment is decoded as unpadded URL-safe Base64 into UTF-8 text.
			String[] tokenList = tokenPayload.split("\\.");
			tokenDecoded = new String(
					Base64.decode(tokenList[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);


		}
    return tokenDecoded;
		
	}

	
	
	/**
	 * Decodes the same second segment as decodeTokenPayload, but through getJson with only the
	 * URL_SAFE flag; an encoding failure returns null.
	 */
	public  String decoded(String token) throws Exception {
        try {
            String[] split = token.split("\\.");
            return getJson(split[1]);
        } catch (UnsupportedEncodingException e) {  
            return null;
        }
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
    
    public String capitalizeFirstCharWord(String name){
		String lowerCaseString = name.toLowerCase();
		 // Needs a non-empty string; "hELLO wORLD" becomes "Hello world", since only the very
		 // first character is raised.
		 return String.valueOf(lowerCaseString.charAt(0)).toUpperCase() + lowerCaseString.subSequence(1, name.length());
	}
	
	public String capitalizeWord(String Text) {
		StringBuilder result = new StringBuilder();
		String Words;
		String lowerCaseString = Text.toLowerCase();
		lowerCaseString = lowerCaseString.trim();

		result = new StringBuilder(lowerCaseString.length());
		if(lowerCaseString.contains(" ")){			
			 // Runs of spaces split as one, so "  new   DELHI " gives "New Delhi" after the
			 // trailing space is trimmed.
			 String[] words = lowerCaseString.split(" +");
	         for(int i=0;i<words.length;i++)
	         {
	        	  result.append(Character.toUpperCase(words[i].charAt(0))+ words[i].substring(1).toLowerCase()).append(" ");
	        	  
	         }	        
		} else{
			result.append(Character.toUpperCase(lowerCaseString.charAt(0))+ lowerCaseString.substring(1)).append(" ");
			
		}
		
		Words = result.toString().trim();

		return Words;
	
	}
	
	public String capitalizeDelimiterWord(String Text,String delimiter) {
		StringBuilder result = new StringBuilder();
		String delimiterCapString =null;
		String lowerCaseString = Text.toLowerCase();
		
		result = new StringBuilder(lowerCaseString.length());
		
			 // The delimiter is a regular expression for split but is appended literally, and the
			 // final substring drops only one character; with "-", "NEW-DELHI" gives "New-Delhi".
			 // An empty segment, as in "a--b", has no charAt(0).
			 String[] words = lowerCaseString.split(delimiter);
	         for(int i=0;i<words.length;i++)
	         {
	        	 if(i == 0){
	        		 if(Character.isLetter(words[i].charAt(0))){
	        			 result.append(Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1)).append(delimiter);
	        		 } else{
	        			 result.append(words[i].charAt(0)+ words[i].substring(1)).append(delimiter);
	        		 }
	        		
	        	 } else{
	        		 result.append(Character.toUpperCase(words[i].charAt(0))+ words[i].substring(1)).append(delimiter);
	        		
	        	 }	          	        	  
	        	  
	         }
	         delimiterCapString = result.toString().substring(0, result.toString().length() - 1).trim();
		return delimiterCapString;
		
	}
	
	public String capitalizeWithSpace(String Text) {
		StringBuilder result = new StringBuilder();
		String lowerCaseString = "";
		String SpaceCapString = "";

		if (!TextUtils.isEmpty(Text)) {
			lowerCaseString = Text.toLowerCase();
			lowerCaseString = lowerCaseString.trim();
			

			String[] words = null;
			String replaceUtil = null;
			// Whitespace is swapped for a marker character, runs of it are collapsed, and it is
			// turned back into one space. The marker is # if absent, else @, else %; in that last
			// case any % in the text also becomes a space.
			if (!lowerCaseString.contains("#")) {
				replaceUtil = lowerCaseString.replaceAll("\\s", "#").replaceAll("[#]+", "#").replaceAll("#", " ");
			}else if(!lowerCaseString.contains("@")){
				replaceUtil = lowerCaseString.replaceAll("\\s", "@").replaceAll("[@]+", "@").replaceAll("@", " ");
			}	else{
				replaceUtil = lowerCaseString.replaceAll("\\s", "%").replaceAll("[%]+", "%").replaceAll("%", " ");
			}		
			words = replaceUtil.split(" ");

			// "  mumbai\t\tCENTRAL " ends as "Mumbai Central".
			for (int i = 0; i < words.length; i++) {
				words[i] = words[i].trim();
				if (i == 0) {
					if(Character.isLetter(words[i].charAt(0))){
						result.append(Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1)).append(" ");
					} else{
						result.append(words[i].charAt(0)+ words[i].substring(1)).append(" ");
					}
				} else {
					result.append(Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1)).append(" ");
					
				}

			}
			SpaceCapString = result.toString().substring(0, result.toString().length() - 1).trim();

		}
		return SpaceCapString;
	}
	
	 public String capitalizeFirstAlpha(String str) 
	    { 
	        char ch[]= str.toCharArray(); 
	        for (int i=0; i < str.length(); i++) { 

	            // If first character of a word is found 
	            if (i == 0 && ch[i]!=' ' || 
	                    ch[i] != ' ' && ch[i - 1] == ' ') { 

	                // If it is in lower-case 
	                if (ch[i] >= 'a' && ch[i] <= 'z') { 

	                    // Convert into Upper-case 
	                    ch[i] = (char)(ch[i] - 'a' + 'A'); 
	                } 
	            } 

	            // If apart from first character 
	            // Any one is in Upper-case 
	            else if (ch[i] >= 'A' && ch[i] <= 'Z') 

	                // Convert into Lower-Case 
	                ch[i] = (char)(ch[i] + 'a' - 'A');     
	        } 

	        return new String(ch); 
	    }
	  
	  public  String stripWords(String SpecCharString,String stringToStrip){
			String str = "";
			String newString = null;
			
			if(!TextUtils.isEmpty(stringToStrip)){
				str = stringToStrip;
				str = str.toLowerCase();
				str = str.trim();
				SpecCharString = SpecCharString.toLowerCase();
				SpecCharString = SpecCharString.trim();
				// Both strings are lowercased and trimmed before every occurrence is removed, so
				// ("individual", "Individual House") returns " house" with its leading space.
				// Empty text returns null.
				newString = str.replace(SpecCharString,"");
				
			}
			
			
						
			return newString;
			
		} 
	  
	  public static String removeIndividualTag(String rkTitle) {
			String str = rkTitle;
			str = str.toLowerCase();
			str = str.replace("individual", "");
			str = str.trim();
			// "Individual Villa" gives "Villa"; text that is empty after the removal has no
			// character 0.
			return String.valueOf(Character.toUpperCase(str.charAt(0))) + str.substring(1);

		}
	  
	  public static boolean containsDigit(String s) {
		    boolean containsDigit = false;

		    for (char c : s.toCharArray()) {
		        // The assignment stores each test, and the loop stops at the first digit; an empty
		        // string returns false.
		        if (containsDigit = Character.isDigit(c)) {
		            break;
		        }
		    }

		    return containsDigit;
		}
	  
public String removeIndividualBHK(String bhkTitle){
	
	// Four cases by whether "individual" and "bhk" occur. "Individual 2 BHK Flat" becomes " 2 BHK
	// Flat", keeping the space left by the removal.
	if(bhkTitle.toLowerCase().contains("individual") && (bhkTitle.toLowerCase().contains("bhk"))){
	bhkTitle = bhkTitle.toLowerCase().replace("individual","" );				
	bhkTitle = capitalizeFirstAlpha(bhkTitle);
	return bhkTitle.replace("Bhk","BHK" );}
	else if(bhkTitle.toLowerCase().contains("individual")){
		bhkTitle = bhkTitle.toLowerCase().replace("individual","" );					
		return capitalizeFirstAlpha(bhkTitle);
	}
	else if(!(bhkTitle.toLowerCase().contains("bhk"))){
		return capitalizeFirstAlpha(bhkTitle.toLowerCase());
	}
	else {				
		bhkTitle = bhkTitle.toLowerCase();					
		return capitalizeFirstAlpha(bhkTitle).replace("Bhk","BHK" );
	}	
}
public String removeBHKOfficeSpace(String officeSpaceTitle){
	
		
	// Only text holding "bhk office space" is converted; every "bhk" becomes "seat", so "2 bhk
	// office space" gives "2 Seat Office Space". Other text is just lowercased.
	if(officeSpaceTitle.toLowerCase().contains("office space") && 
			(officeSpaceTitle.toLowerCase().contains("bhk")) && 
			 (officeSpaceTitle.toLowerCase().contains("bhk office space"))){
		 officeSpaceTitle = officeSpaceTitle.toLowerCase().replace("bhk","seat" );			
		 officeSpaceTitle = capitalizeFirstAlpha(officeSpaceTitle);
		 return officeSpaceTitle;
	} else {			
				
			return officeSpaceTitle.toLowerCase() ;
	}	
}

public  String getEmailFromString(String input) 
{ 
  String output = "";
    
    Pattern pattern = Pattern.compile("([a-z0-9_.-]+)@([a-z0-9_.-]+[a-z])");
    Matcher matcher = pattern.matcher(input);
    // Each find overwrites output, so the last match wins; the pattern has lowercase letters only,
    // and no match leaves "".
    while (matcher.find()) {
     
      output = matcher.group();
        
    }
  return output; 
} 

public  String getNumberFromString(String input){ 
	// "+91 98-765" gives "9198765".
	return input.replaceAll("[^0-9]", ""); 
}

public String formatMemoryText(long bytes){
	
	// Divides by 1,048,576 with one decimal: 1572864 gives "1.5 MB"; the decimal mark follows the
	// default locale.
	return (String.format("%.1f MB", 1f * bytes/1024/1024));
}  

public static boolean isJSONArray(JSONObject json, String key) {
	boolean isJsonArray = false;
	
	if(json.has(key)){
		try {
			if(json.get(key) instanceof JSONArray){
				isJsonArray = true;
			}
		} catch (JSONException e) {
		}
	}
	
  return isJsonArray;
}
	
public static String getJsonValue(JSONObject jsonObj, String key) {
	String value = "" ;
	try {
		// A missing key throws JSONException and the method returns ""; a JSON null comes back as
		// the text "null", which sanatizeString rejects.
		value = jsonObj.get(key).toString().trim();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	return value;
	
	}	

public Boolean isValidBuiltUpArea(String builtUpArea) {
	
	Boolean isValid = false;

		if (sanatizeString(builtUpArea)) {
			// Only digits and a dot between two digits are kept, so "1,200 sq ft" becomes "1200"
			// and "1200.5 sq. ft" 1200.5; text that leaves more than one dot, such as "1.200.5",
			// is not a number and is rejected.
			String tempBuiltUpArea = builtUpArea.replaceAll("[^0-9.]|(?<![0-9])\\.|\\.(?![0-9])", "");
			if (sanatizeString(tempBuiltUpArea)) {
				// This check stops parseDouble from being handed a string with no digit.
				if (containsDigit(tempBuiltUpArea)) {
					try {
						// Zero, as in "0 sq ft", parses but fails the positive check.
						Double areaValue = Double.valueOf(Double.parseDouble(tempBuiltUpArea));
						if (areaValue > 0) {
							isValid = true;
						}
					} catch (NumberFormatException e) {
						isValid = false;
					}
				}
			}
		}
	
	return isValid;
}

public Boolean isValidDigit(String digitStr) {

	Boolean isValid = false;

	if(sanatizeString(digitStr)){
		// Every dot is kept, unlike in isValidBuiltUpArea, so "Rs. 500" becomes ".500", parses as
		// 0.5 and passes; "1.2.3" throws and is rejected.
		String tempStr = digitStr.replaceAll("[^0-9.]", "");
		if(sanatizeString(tempStr)){
			if(containsDigit(tempStr)){
				try {
					Double fValue = Double.valueOf(Double.parseDouble(tempStr));
					if(fValue > 0){
						isValid = true;
					}
				} catch (NumberFormatException e) {
					isValid = false;
				}
			}
		}
	}

	return isValid;
}

public  String formatINR(String str){
	NumberFormat INRFormatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
	// All non-digits are dropped first, and parseInt throws for digit strings above 2147483647.
	String tempStr = str.replaceAll("\\D", "");
	if(tempStr.length() > 0){
		// The currency text loses a trailing dot and zeros, such as ".00"; input with no digit
		// returns "".
		str = INRFormatter.format(Integer.parseInt(tempStr)).replaceAll("\\.0*$", "");
	}else{
		str = "";
	}

	return str;
}

public  String formatRKBHKTitle(String str) {
	if ((str.toLowerCase().contains("bhk"))) {

		// Some text must follow "bhk", since split drops trailing empty parts and index 1 would be
		// missing; "2bhk flat" gives "2 BHK Flat".
		String[] strValues = str.toLowerCase().split("bhk");
		if ((strValues[1]).contains("individual")) {
			(strValues[1]) = (strValues[1]).replace("individual", "");
		}
		str = capitalizeFirstAlpha(strValues[0]) + " BHK " + capitalizeFirstAlpha(strValues[1].trim());

	} else if ((str.toLowerCase().contains(" rk "))) {
		String[] strValues = str.toLowerCase().split(" rk ");
		if ((strValues[1]).contains("individual")) {
			(strValues[1]) = (strValues[1]).replace("individual", "");
		}
		str = capitalizeFirstAlpha(strValues[0]) + " RK " + capitalizeFirstAlpha(strValues[1].trim());

	} else {
		str = capitalizeFirstAlpha(str);
	}

	return str;
}

public String formatGalleryImageCaption(String imageCaption){

	String caption = imageCaption.toLowerCase();
	if(sanatizeString(caption)){
		
		// "1 bhk studio apartment" becomes "1 RK Studio Apartment". A caption without "bhk"
		// reaches the last branch, where removeBHKOfficeSpace only lowercases it before
		// capitalizing.
		if(caption.contains("1 bhk studio")) {
				caption = capitalizeFirstAlpha(caption).replace("Bhk","RK" );
			
		} else if(caption.contains("bhk")){
			caption = capitalizeFirstAlpha(caption).replace("Bhk","BHK" );
		} else {
			caption = capitalizeFirstAlpha(removeBHKOfficeSpace(caption));
		}
	}
	
	return caption;
}

/**
 * Same rule as sanatizeString, but static so getBuiltUpAreaValue can use it without an instance.
 */
public static boolean sanatizeBuildUpAreaString(String str) {
	boolean isSanatizedStr = false;
	
	if(null == str) return isSanatizedStr;
	
	if (!TextUtils.isEmpty(str)) {
		if (!str.equalsIgnoreCase("null")) {
			isSanatizedStr = true;
		}
	}

	return isSanatizedStr;
}

public static double getBuiltUpAreaValue(String str){
	boolean isValidAreaValue = sanatizeBuildUpAreaString(str);
	String areaDigit = null;
	double areaValue = 0;
	if(isValidAreaValue){
		// Nothing but digits and a dot between two digits is kept, so "0.5 acre" gives 0.5 and
		// "1000 sq. ft" 1000; the result is 0 when the string is null, "null" or digit-free.
		areaDigit = str.replaceAll("[^0-9.]|(?<![0-9])\\.|\\.(?![0-9])","");
		isValidAreaValue = sanatizeBuildUpAreaString(areaDigit);
		if(isValidAreaValue){
			isValidAreaValue = containsDigit(areaDigit);
			if(isValidAreaValue){
				Timber.d("areaDigit----------%s", areaDigit);
				// Unlike isValidBuiltUpArea there is no catch, so text leaving two dots, such as
				// "1.200.5", throws NumberFormatException to the caller.
				areaValue = Double.parseDouble(areaDigit);
				if(areaValue > 0.0) isValidAreaValue = true;
			}
		}
	}

	return areaValue;
}

public static String removeAllDigit(String str){
		boolean isDigit = containsDigit(str);
		
		// Input without a digit is returned as the same instance. A dot between two digits goes
		// with them, so "0.5 sq. ft" leaves " sq. ft".
		if(isDigit){
			char[] result = str.toCharArray();
			String newStr = "";
			for(int i=0;i<result.length;i++){
				// The bounds checks guard the neighbour lookups, so a dot at either end of the
				// string is always kept.
				isDigit = Character.isDigit(result[i]) || (result[i] == '.' && i > 0 && i + 1 < result.length
						&& Character.isDigit(result[i - 1]) && Character.isDigit(result[i + 1]));
				if(!isDigit){
					newStr += result[i];
				}
			}
			str = newStr;
		}
		
	return str;
}

}
