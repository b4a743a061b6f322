/*
 * Backend stand-in: sign-in, account, contact/enquiry, site-visit, home-loan and requirement endpoints
 * (see BackendServer). Codes it issues are kept in "login_otps" (by mobile), "email_otps" (by email) and
 * "reset_otps" (by userID; a code sent to the user's mobile also verifies a reset); a verified sign-in
 * keeps (or issues) the user's token in "users".
 * Records it is sent: "enquiries" (one per save_enquiry; site_visit "1" marks a site-visit request, with
 * siteVisitStatus "scheduled"), "bank_leads", "requirements".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AccountPart implements Part {

    private final Random random = new Random();
    private Store store;

    @Override
    public void register(BackendServer s) {
        store = s.store();
        s.on("/apis/v1/auth/send_login_otp", this::sendLoginOtp);
        s.on("/apis/v1/auth/verify_login_otp", this::verifyLoginOtp);
        s.on("/apis/v1/users/register_email", this::registerEmail);
        s.on("/apis/v1/users/verify_email_by_otp", ex -> {
            JSONObject user = ex.requireUser();
            String email = ex.param("email_id");
            JSONObject codes = store.object("email_otps");
            if (email.isEmpty() || !ex.param("otp").equals(codes.optString(email, null))) {
                return Answers.fail("400", "Invalid OTP. Please try again");
            }
            codes.remove(email);
            user.put("email", email).put("isEmailVerified", "1");
            return Answers.ok(new JSONObject());
        });
        s.on("/apis/v1/users/send_otp_to_mobile_email", ex -> {
            JSONObject user = ex.requireUser();
            store.object("reset_otps").put(user.optString("userID"), newCode());
            user.put("passwordResetVerified", "0");
            return Answers.ok(new JSONObject());
        });
        s.on("/apis/v1/users/verify_otp", ex -> {
            JSONObject user = ex.requireUser();
            JSONObject codes = store.object("reset_otps");
            String id = user.optString("userID");
            // The reset screen's Resend sends the code to the user's mobile through send_login_otp.
            String resent = store.object("login_otps").optString(user.optString("mobile"), null);
            if (!ex.param("otp").equals(codes.optString(id, null)) && !ex.param("otp").equals(resent)) {
                return Answers.fail("400", "Invalid OTP. Please try again");
            }
            codes.remove(id);
            store.object("login_otps").remove(user.optString("mobile"));
            user.put("passwordResetVerified", "1");
            return Answers.ok(new JSONObject());
        });
        s.on("/apis/v1/users/update_user_password", this::updatePassword);
        s.on("/apis/v1/users/get_user_profile_enquiry_status", ex -> {
            JSONObject user = ex.requireUser();
            return Answers.ok(new JSONObject().put("user_type_id", user.optString("userTypeID", "0"))
                    .put("show_user_profile_options", user.optString("showUserProfileOptions", "1")));
        });
        s.on("/apis/v1/users/update_user_type_marked", ex -> {
            JSONObject user = ex.requireUser();
            String type = ex.param("user_type");
            if (!type.isEmpty()) {
                user.put("userType", type).put("userTypeID", type.equals("agent") ? "4" : "5");
            }
            user.put("showUserProfileOptions", "1");
            return Answers.ok(new JSONObject().put("show_user_profile_options", "1"));
        });
        s.on("/apis/v1/enquiry/save_enquiry", this::saveEnquiry);
        s.on("/apis/v1/enquiry/get_enquiry_poster_detail", ex -> posterOfEnquiry(ex, false));
        s.on("/apis/v1/enquiry/get_sitevisit_poster_detail", ex -> posterOfEnquiry(ex, true));
        s.on("/apis/v1/bank/get_user_home_loan_bank_list", ex -> {
            JSONObject user = ex.user();
            String mobile = user != null ? user.optString("mobile") : ex.param("mobile");
            boolean applied = store.find("bank_leads", "seeker_mobile", mobile) != null;
            return Answers.ok(new JSONObject().put("show_bank_on_thanks_screen", applied ? "0" : "1")
                    .put("bank_detail", store.list("home_loan_banks")));
        });
        s.on("/apis/v1/bank/save_bank_lead", ex -> {
            JSONObject lead = record(ex, "seeker_name", "seeker_email", "seeker_mobile", "city_id", "bank_id", "source", "send_sms");
            if (lead.optString("seeker_mobile").isEmpty() || lead.optString("bank_id").equals("[]")) {
                return Answers.fail("400", "Select at least one bank");
            }
            store.list("bank_leads").put(lead);
            return Answers.ok(new JSONObject());
        });
        s.on("/apis/v1/requirement/save_requirement", ex -> {
            JSONObject user = ex.requireUser();
            JSONObject req = record(ex, "device", "seeker_name", "seeker_email", "seeker_mobile", "obj_type_id", "obj_bhk",
                    "obj_purpose", "city_id", "city_loc_id", "obj_min_price", "obj_max_price");
            req.put("requirementID", String.valueOf(store.list("requirements").length() + 1))
                    .put("userID", user.optString("userID")).put("dated", today());
            nameSeeker(user, ex);
            store.list("requirements").put(req);
            return Answers.ok(new JSONObject());
        });
    }

    private Object sendLoginOtp(Exchange ex) throws JSONException {
        String mobile = ex.param("mobile");
        if (!mobile.matches("[6-9]\\d{9}")) {
            return Answers.fail("400", "Enter a valid mobile number");
        }
        store.object("login_otps").put(mobile, newCode());
        return Answers.ok(new JSONObject());
    }

    private Object verifyLoginOtp(Exchange ex) throws JSONException {
        String mobile = ex.param("mobile");
        JSONObject codes = store.object("login_otps");
        if (!ex.param("otp").equals(codes.optString(mobile, null))) {
            return Answers.fail("400", "Invalid OTP. Please enter the correct OTP");
        }
        codes.remove(mobile);
        JSONObject user = store.find("users", "mobile", mobile);
        if (user == null) {
            user = new JSONObject().put("userID", String.valueOf(1000 + store.list("users").length()))
                    .put("userName", "").put("mobile", mobile).put("email", "").put("password", "")
                    .put("userTypeID", "0").put("userType", "").put("isMobileVerified", "1")
                    .put("isEmailVerified", "0").put("profileImgUrl", "").put("showUserProfileOptions", "0");
            store.list("users").put(user);
        }
        if (user.optString("token").isEmpty()) {
            user.put("token", "tok-" + Long.toHexString(random.nextLong()));
        }
        String status;
        if (user.optString("userName").isEmpty()) {
            status = "new_user";
        } else if (user.optString("email").isEmpty()) {
            status = "email_not_exists";
        } else if (!"1".equals(user.optString("isEmailVerified"))) {
            status = "email_not_verified";
        } else {
            status = "success";
        }
        return Answers.ok(userDetail(user).put("user_id", user.optString("userID")).put("token", user.getString("token"))
                .put("sub_status", new JSONArray().put(status)));
    }

    private Object registerEmail(Exchange ex) throws JSONException {
        JSONObject user = ex.requireUser();
        String email = ex.param("email_id");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Answers.fail("400", "Enter a valid email address");
        }
        JSONObject other = store.find("users", "email", email);
        if (other != null && other != user) {
            return Answers.fail("400", "This email address is already registered");
        }
        if (ex.param("request_from").equals("registration")) {
            if (ex.param("full_name").trim().length() < 3 || ex.param("password").length() < 6) {
                return Answers.fail("400", "Enter your name and a password of at least 6 characters");
            }
            boolean verified = email.equals(user.optString("email")) && "1".equals(user.optString("isEmailVerified"));
            user.put("userName", ex.param("full_name").trim()).put("password", ex.param("password"))
                    .put("email", email).put("isEmailVerified", verified ? "1" : "0");
            return Answers.ok(new JSONObject().put("sub_status", verified ? "success" : "email_not_verified"));
        }
        // request_from=verify_email: a code is mailed to the address
        store.object("email_otps").put(email, newCode());
        return Answers.ok(new JSONObject());
    }

    private Object updatePassword(Exchange ex) throws JSONException {
        JSONObject user = ex.requireUser();
        String next = ex.param("new_password");
        if (next.length() < 6) {
            return Answers.fail("400", "Minimum 6 characters required.");
        }
        if (ex.param("from").equals("forget")) {
            if (!"1".equals(user.optString("passwordResetVerified"))) {
                return Answers.fail("400", "Verify the OTP sent to you first");
            }
            user.put("passwordResetVerified", "0");
        } else if (!ex.param("old_password").equals(user.optString("password"))) {
            return Answers.fail("400", "Old password is incorrect");
        }
        user.put("password", next);
        return Answers.ok(new JSONObject());
    }

    private Object saveEnquiry(Exchange ex) throws JSONException {
        JSONObject user = ex.user();
        String object = ex.param("object");
        JSONObject listing = object.equalsIgnoreCase("Project")
                ? DetailsPart.project(store, ex.param("obj_key"))
                : store.find("properties", "propertyKey", ex.param("obj_key"));
        if (listing == null) {
            return Answers.fail("404", "No such " + object.toLowerCase(Locale.ROOT));
        }
        if (ex.param("seeker_mobile").isEmpty() || ex.param("seeker_name").isEmpty()) {
            return Answers.fail("400", "Enter your name, email and mobile number");
        }
        JSONObject enquiry = record(ex, "object", "obj_key", "seeker_name", "seeker_email", "seeker_mobile", "site_visit",
                "site_visit_date", "site_visit_time", "sharing_allowed", "page_name", "obj_type_id", "obj_bhk",
                "video_call", "whatsapp", "is_unit_detail", "device_id");
        boolean isProject = object.equalsIgnoreCase("Project");
        JSONObject poster = poster(ex, isProject ? listing.optString("builderUserID") : listing.optString("userID"));
        enquiry.put("enquiryID", String.valueOf(store.list("enquiries").length() + 1))
                .put("type", isProject ? "project" : "property")
                .put("objectID", isProject ? listing.optString("projectID") : listing.optString("propertyID"))
                .put("userID", user == null ? "" : user.optString("userID"))
                .put("posterUserID", poster.optString("userID")).put("posterName", poster.optString("name"))
                .put("posterEmail", poster.optString("email")).put("posterMobile", poster.optString("mobile"))
                .put("dated", today());
        boolean siteVisit = "1".equals(ex.param("site_visit"));
        if (siteVisit) {
            if (ex.param("site_visit_date").isEmpty() || ex.param("site_visit_time").isEmpty()) {
                return Answers.fail("400", "Select a date and time for the site visit");
            }
            enquiry.put("siteVisitStatus", "scheduled").put("siteVisitOn", siteVisitOn(ex.param("site_visit_date"), ex.param("site_visit_time")));
        }
        store.list("enquiries").put(enquiry);
        if (user != null) {
            nameSeeker(user, ex);
        }
        return Answers.ok(posterData(enquiry));
    }

    /** A user who signed up while sending a form (no name or email yet) keeps the seeker's name and email sent. */
    private static void nameSeeker(JSONObject user, Exchange ex) throws JSONException {
        for (String[] field : new String[][]{{"seeker_name", "userName"}, {"seeker_email", "email"}}) {
            if (user.optString(field[1]).isEmpty()) {
                user.put(field[1], ex.param(field[0]));
            }
        }
    }

    private Object posterOfEnquiry(Exchange ex, boolean siteVisit) throws JSONException {
        if (!ex.header("authorization").isEmpty()) {
            ex.requireUser(); // a token that is sent but unknown is answered with 453
        }
        JSONArray all = store.list("enquiries");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject e = all.getJSONObject(i);
            if (e.optString("obj_key").equals(ex.param("obj_key")) && e.optString("seeker_mobile").equals(ex.param("seeker_mobile"))
                    && (!siteVisit || "1".equals(e.optString("site_visit")))) {
                return Answers.ok(posterData(e));
            }
        }
        return Answers.fail("404", siteVisit ? "No site visit found" : "No enquiry found");
    }

    private static JSONObject posterData(JSONObject enquiry) throws JSONException {
        JSONObject data = new JSONObject().put("posterName", enquiry.optString("posterName"))
                .put("posterEmail", enquiry.optString("posterEmail")).put("posterMobile", enquiry.optString("posterMobile"));
        if (enquiry.has("siteVisitOn")) {
            data.put("siteVisitOn", enquiry.getString("siteVisitOn"));
        }
        return data;
    }

    /** name, email, mobile of a listing's poster: a user of "users", else the builder or agent's name with its "poster_contacts". */
    private JSONObject poster(Exchange ex, String userID) throws JSONException {
        JSONObject user = store.find("users", "userID", userID);
        if (user != null) {
            return new JSONObject().put("userID", userID).put("name", user.optString("userName"))
                    .put("email", user.optString("email")).put("mobile", user.optString("mobile"));
        }
        JSONObject contact = store.object("poster_contacts").optJSONObject(userID);
        JSONObject company = store.find("builders", "userID", userID);
        company = company != null ? company : store.find("agents", "userID", userID);
        return (contact == null ? new JSONObject() : new JSONObject(contact.toString())).put("userID", userID)
                .putOpt("name", company == null ? null : company.optString("userCompanyName"));
    }

    private static JSONObject userDetail(JSONObject user) throws JSONException {
        return new JSONObject().put("full_name", user.optString("userName")).put("mobile", user.optString("mobile"))
                .put("email_id", user.optString("email")).put("profile_pic", user.optString("profileImgUrl"));
    }

    /** The named form fields that were sent, as one record. */
    private static JSONObject record(Exchange ex, String... names) throws JSONException {
        JSONObject r = new JSONObject();
        for (String name : names) {
            if (ex.params().containsKey(name)) {
                r.put(name, ex.param(name));
            }
        }
        return r;
    }

    /** "d/MM/yyyy" + "hh:00 AM" -> "d Mon,yyyy-hh:00 AM", the form the thank-you dialog splits. */
    private static String siteVisitOn(String date, String time) {
        try {
            Date d = new SimpleDateFormat("d/MM/yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("d MMM,yyyy", Locale.ENGLISH).format(d) + "-" + time;
        } catch (java.text.ParseException e) {
            return date + "-" + time;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }
}
