/*
 * Static helpers for an Android payment client. They cover form checks with toast feedback,
 * network and storage checks, resource lookups by name, activity launchers, image-loading options,
 * reading a data block appended to the end of a file, RSA signature checks, turning markup into
 * link tags, and small preference writes. Most methods stand alone, but some chain together:
 * getDefaultImageOptions resolves a colour id through getColorId and getResourceId, then passes it
 * to buildDisplayOptions. readApkExtraInfo walks backwards from the end of the file using
 * readFullyAt and readLittleEndianShort, and verifySignature combines sha1Hex with
 * buildRsaPublicKey. There are no static fields, so calls share no state, and every launcher adds
 * FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it.
 */
package com.garnorio.ccpay.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.app.SystemMsgItemActivity;
import com.garnorio.ccpay.app.WebViewActivity;
import com.garnorio.ccpay.app.community.CommunitySubjectDetailActivity;
import com.garnorio.ccpay.app.community.CommunitySubjectFloorDetailActivity;
import com.garnorio.ccpay.app.user.MyGameCardActivity;
import com.garnorio.ccpay.app.user.MyRechargeCardActivity;
import com.garnorio.ccpay.app.user.MyWalletRechargeCCActivity;
import com.garnorio.ccpay.app.user.QQPayActivity;
import com.garnorio.ccpay.bean.NamedRecord;
import com.garnorio.ccpay.db.DBProvider;
import com.garnorio.ccpay.h.link.LinkTag;
import com.garnorio.ccpay.support.ClearClickListener;
import com.garnorio.ccpay.support.ClearVisibilityWatcher;
import com.garnorio.ccpay.support.PasswordToggleListener;
import com.garnorio.ccpay.support.PrefsHelper;
import com.garnorio.ccpay.support.TextColorWatcher;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public final class CommonUtils {
    View contentView;
    ImageView imageView;
    TextView textView;
    TextView secondTextView;

    /**
     * Keeps code outside the package from creating instances; every helper is static.
     */
    private CommonUtils() {
    }

    /**
     * The byte argument is ignored. It only gives this constructor a signature distinct from the
     * private one, so code in the same package can still create an instance.
     */
    CommonUtils(byte unused) {
        this();
    }

    /**
     * One resource serves as the loading, empty-URL and failure placeholder, so all three states
     * look the same. Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel
     * instead of the 4 of ARGB_8888.
     */
    public static DisplayImageOptions buildDisplayOptions(int imageRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageRes).showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Goes through the shared ImageLoader singleton, which must be configured before this is
     * called.
     */
    public static void displayImage(String url, ImageView imageView,
                                    DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView,
                options);
    }

    /**
     * matches() needs the whole text to fit: 11 digits, starting with 1, then one of 3, 4, 5, 7 or
     * 8. For example "13812345678" passes, while "16812345678" and "1381234567" fail. On failure
     * the text turns red and a toast is shown, and nothing here restores the colour.
     */
    public static boolean validatePhone(TextView et) {
        String telReg = "1[34578][0-9]{9}";
        Pattern pattern = Pattern.compile(telReg);
        Matcher matcher = pattern.matcher(et.getText().toString());
        if (!matcher.matches()) {
            et.setTextColor(Color.RED);
            ToastUtil.showShort(et.getContext(), "电话号码输入有误~");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the raw length, so spaces count. Lengths 6 to 16 inclusive pass: 5 fails and 16
     * passes. The failure colour is an opaque red given as ARGB.
     */
    public static boolean validatePassword(EditText et) {
        int length = et.getText().toString().length();
        if (length < 6 || length > 16) {
            ToastUtil.showShort(et.getContext(), "密码长度6~16位");
            et.setTextColor(0xffd33d3e);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the length is checked, and it must be exactly 6. Any characters are accepted, not just
     * digits.
     */
    public static boolean validateCode(EditText et) {
        if (et.getText().toString().length() != 6) {
            ToastUtil.showShort(et.getContext(), "验证码长度不够~");
            et.setTextColor(Color.RED);
            return false;
        } else {
            return true;
        }
    }

    /**
     * getActiveNetworkInfo yields null when there is no default network, so this is true only when
     * one exists and is fully connected, not merely connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conn.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Scans every interface and matches the type name "WIFI" exactly. It returns true as soon as a
     * connected one is found, whether or not it is the active network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = conn.getAllNetworkInfo();
        if (allNetworkInfo == null) {
            return false;
        }
        for (int i = 0; i < allNetworkInfo.length; i++) {
            if (allNetworkInfo[i].getTypeName().equals("WIFI")
                    && allNetworkInfo[i].isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static String getTrimmedText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Makes the view focusable, including in touch mode, but does not request focus.
     */
    public static void showErrorMessage(TextView tv, String errorMsg) {
        ToastUtil.showShort(tv.getContext(), errorMsg);
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        tv.setTextColor(Color.RED);
    }

    public static void moveCursorToEnd(EditText et) {
        // Start and end of the selection are both set to the text length, which puts the caret
        // after the last character; empty text gives 0 and 0.
        et.setSelection(et.getText().length(), et.getText().length());
    }

    public static void bindInputWatcher(TextView input) {
        input.addTextChangedListener(new TextColorWatcher(
                input));
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, at
     * density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds the path <app external files dir for dirType>/<subDir>/<fileName>.jpg, creating any
     * missing directories. An existing file is returned untouched, and a missing one is created
     * empty. The result is null when storage is not mounted or file creation fails.
     */
    public static File createImageFile(Context context, String dirType,
                                       String subDir, String fileName) {
        if (isExternalStorageMounted()) {
            File dir = context.getExternalFilesDir(dirType);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // A null or empty subDir puts the file directly in the dirType directory.
            if (!TextUtils.isEmpty(subDir)) {
                dir = new File(dir, subDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            File dest = new File(dir, fileName + ".jpg");
            try {
                if (!dest.exists()) {
                    dest.createNewFile();
                }
                return dest;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached both when storage is unmounted and when createNewFile throws, so both cases show
        // the same toast.
        ToastUtil.showLong(context, "SD卡不可用,无法使用此功能~");
        return null;
    }

    @SuppressLint("NewApi")
    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts. A read-only mount has a different state
        // string and yields false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void setEditClickListener(View v, EditText editText) {
        v.setOnClickListener(new ClearClickListener(v, editText));
    }

    public static void bindPasswordToggle(View pwdShow, EditText ed) {
        pwdShow.setOnClickListener(new PasswordToggleListener(ed));
    }

    public static void bindTextWatcher(View clear, EditText ed) {
        ed.addTextChangedListener(new ClearVisibilityWatcher(clear));
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        // Uses the context held by CCPaySdk. If "common_gray" is not found, getResourceId yields
        // 0, and that 0 is passed on as the placeholder id.
        return CommonUtils.buildDisplayOptions(getColorId(CCPaySdk.getInstance().getContext(),
                "common_gray"));
    }

    /**
     * Checks once and, if offline, retries once after 2 seconds. The calling thread is blocked for
     * that time. An interrupt only cuts the wait short and is swallowed, and the second check
     * still runs.
     */
    public static boolean checkNetworkWithRetry(Context context) {
        boolean isNetworkConnected = isNetworkConnected(context);
        if (!isNetworkConnected) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            isNetworkConnected = isNetworkConnected(context);
        }
        return isNetworkConnected;
    }

    /**
     * b[0] is the low byte and b[1] the high byte. For example {0x03, 0x00} gives 3 and {0x00,
     * 0x01} gives 256. The result is signed, so a high byte of 0x80 or more gives a negative
     * value.
     */
    private static short readLittleEndianShort(byte[] b) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(b[0]);
        bb.put(b[1]);
        return bb.getShort(0);
    }

    private static void readFullyAt(RandomAccessFile r, long pos, byte[] buf)
            throws IOException {
        // readFully throws EOFException if fewer bytes than the buffer size remain after pos. A
        // negative pos makes seek throw instead.
        r.seek(pos);
        r.readFully(buf);
    }

    /**
     * Reads the data block appended to the end of the file. The file ends with
     * the "MCPT" magic, preceded by a little-endian length and a version string.
     * For version "1.1" a single byte, a little-endian length and Base64 data
     * come before that. Returns null when no such block can be read.
     */
    public static String readApkExtraInfo(File file) {
        String result = null;
        RandomAccessFile raf = null;
        try {
            byte[] magic = "MCPT".getBytes("UTF-8");
            raf = new RandomAccessFile(file, "r");
            byte[] magicBuf = new byte[magic.length];
            // The magic sits in the last 4 bytes. A shorter file gives a negative position, the
            // read throws, and null is returned.
            long pos = raf.length() - magic.length;
            readFullyAt(raf, pos, magicBuf);
            String version = null;
            // On a magic mismatch the version stays null, so data stays null. The String
            // constructor at the end then throws, and the catch turns that into a null result.
            if (Arrays.equals(magicBuf, magic)) {
                byte[] lengthBuf = new byte[2];
                // Each field is read from just before the previous one, moving pos backwards. For
                // example, in a 100-byte file with version "1.1": the magic is at 96, the version
                // length (3) at 94, the version at 91, the skipped byte at 90 and the data length
                // at 88. Data of length 20 then spans 68 to 87.
                pos -= lengthBuf.length;
                readFullyAt(raf, pos, lengthBuf);
                short versionLength = readLittleEndianShort(lengthBuf);
                // A length with the high bit set is negative here. The array allocation then
                // throws, and null is returned.
                pos -= versionLength;
                byte[] versionBuf = new byte[versionLength];
                readFullyAt(raf, pos, versionBuf);
                version = new String(versionBuf, "UTF-8");
            }
            byte[] data = null;
            // Only version "1.1" is read. Any other version leaves data null, so the result is
            // null.
            if ("1.1".equals(version)) {
                byte[] skipped = new byte[1];
                pos -= skipped.length;
                readFullyAt(raf, pos, skipped);
                byte[] lengthBuf = new byte[2];
                pos -= lengthBuf.length;
                readFullyAt(raf, pos, lengthBuf);
                short dataLength = readLittleEndianShort(lengthBuf);
                byte[] encoded = new byte[dataLength];
                // pos is not moved past the data because nothing before it is read.
                readFullyAt(raf, pos - dataLength, encoded);
                // Base64.DEFAULT accepts line breaks inside the encoded bytes.
                data = Base64.decode(encoded, Base64.DEFAULT);
            }
            raf.close();
            result = new String(data, "UTF-8");
        } catch (Exception e) {
            // The file is closed on the failure path as well; every exception is swallowed and the
            // result stays null.
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException closeFailed) {
            }
        }
        return result;
    }

    /**
     * Modulus and exponent are parsed from decimal strings. Any failure, such as a malformed
     * number, is rethrown unchecked, and verifySignature's catch turns that into false.
     */
    private static PublicKey buildRsaPublicKey(String modulus, String pubExp) {
        try {
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(
                    modulus), new BigInteger(pubExp));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Produces lowercase hex with two characters per byte, so a 20-byte SHA-1 gives 40 characters.
     * For example 0xAB becomes v = 171, where 171 >> 4 = 10 gives 'a' and 171 & 15 = 11 gives 'b'.
     * The result is null if hashing fails.
     */
    private static String sha1Hex(byte[] data) {
        String digest = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
            algorithm.reset();
            algorithm.update(data);
            byte[] hash = algorithm.digest();

            StringBuilder buf = new StringBuilder(hash.length * 2);
            String HEX = "0123456789abcdef";
            for (byte raw : hash) {
                int v = raw & 0xff;
                buf.append(HEX.charAt(v >> 4));
                buf.append(HEX.charAt(v & 0x0f));
            }
            digest = buf.toString();
        } catch (Exception e) {
        }
        return digest;
    }

    /**
     * merCert picks one of two embedded public keys. Any value other than "01" or "00" returns
     * false without checking anything. Any exception, including a null digest or bad Base64, also
     * returns false.
     */
    public static boolean verifySignature(String content, String signature,
                                          String merCert) {
        boolean valid = false;
        try {
            if ("01".equals(merCert)) {
                // The signed message is the 40 ASCII bytes of the lowercase hex SHA-1 of the
                // content, not the content itself. SHA1withRSA then hashes those bytes again.
                byte[] str = sha1Hex(content.getBytes()).getBytes();
                // NO_WRAP: the signature is expected as a single Base64 line.
                byte[] sign = Base64.decode(signature, Base64.NO_WRAP);
                // The modulus is in decimal and is paired with exponent 65537.
                String mod = "23648629510357402173669374843546537318532861396089478651610490265597426690711092692490012429464861104676801339474220894685964389750254240882066338437712341498313076007251358899488346743554156067576120095739341094220657657611893755799646325194641430110114613586989866468748149428464174345443169749235358776080247588710246733575431530477273705811466095207773188767974550742707293785661521305267533098997705930724499157184797236612324838287379798375903922360666026664942383548006246201656190964746068225967889145661249463716565124050082767382345820178584568857820200627919768134084891356188058390460707236118612628845159";
                String pubExp = "65537";
                PublicKey publicKey = buildRsaPublicKey(mod, pubExp);
                Signature signetcheck = Signature.getInstance("SHA1withRSA");
                signetcheck.initVerify(publicKey);
                signetcheck.update(str);
                valid = signetcheck.verify(sign);
            } else if ("00".equals(merCert)) {
                // Same steps as the "01" branch; only the modulus differs.
                byte[] str = sha1Hex(content.getBytes()).getBytes();
                byte[] sign = Base64.decode(signature, Base64.NO_WRAP);
                String mod = "24882698307025187401768229621661046262584590315978248721358993520593720674589904440569546585666019820242051570504151753011145804842286060932917913063481673780509705461614953345565639235206110825500286080970112119864280897521494849627888301696007067301658192870705725665343356870712277918685009799388229000694331337917299248049043161583425309743997726880393752539043378681782404204317246630750179082094887254614603968643698185220012572776981256942180397391050384441191238689965500817914744059136226832836964600497185974686263216711646940573711995536080829974535604890076661028920284600607547181058581575296480113060083";
                String pubExp = "65537";
                PublicKey publicKey = buildRsaPublicKey(mod, pubExp);
                Signature signetcheck = Signature.getInstance("SHA1withRSA");
                signetcheck.initVerify(publicKey);
                signetcheck.update(str);
                valid = signetcheck.verify(sign);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valid;
    }

    /**
     * Replaces the link tags in the markup by their text and collects the
     * parsed tags, with their positions in the returned text, into the list.
     */
    public static String parseMarkup(String markup, List tags) {
        StringBuilder parsedMarkup = new StringBuilder();
        int cursor = 0;
        int htmStart = 0;
        String subMarkup;
        // cursor is the position in the source markup; parsedMarkup holds the output text that tag
        // positions refer to.
        while (cursor < markup.length()) {

            subMarkup = markup.substring(cursor);
            // Finds the next "<" relative to cursor, and htmStart + cursor turns it into an
            // absolute index for LinkTag.parse.
            htmStart = subMarkup.indexOf("<");
            if (htmStart == -1) {
                parsedMarkup.append(subMarkup);
                break;
            }
            // When no tag can be parsed at that "<", the else branch copies the rest of the markup
            // verbatim and stops. Any later tags are then left unparsed.
            LinkTag temp = LinkTag.parse(markup, htmStart + cursor);
            if (temp != null) {
                System.out.println("start " + cursor + "end "
                        + (cursor + htmStart));
                System.out.println(subMarkup.length());
                parsedMarkup.append(subMarkup.substring(0, htmStart));
                System.out.println("idx : " + htmStart);
                // Moves past the plain text and the tag's source span, end minus start as set by
                // parse. For example, if the text before the tag is 2 characters and the span is
                // 20, cursor goes from 0 to 22.
                cursor += htmStart + temp.end - temp.start;
                subMarkup = markup.substring(cursor);
                // start and end are now rewritten as positions in the output. Continuing the
                // example, after "ab" is appended with link text "link", start becomes 2 and end
                // becomes 6.
                temp.start = parsedMarkup.length();
                parsedMarkup.append(temp.text);
                temp.end = parsedMarkup.length();
                tags.add(temp);
                System.out.println("maction:" + temp.target + " mstart:"
                        + temp.start + " mend:" + temp.end);
            } else {
                parsedMarkup.append(subMarkup);
                break;
            }

        }
        return parsedMarkup.toString();
    }

    /**
     * Returns 32 lowercase hex characters, or "" if MD5 is unavailable. The text is encoded with
     * the platform's default charset.
     */
    public static String md5(String text) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {

            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        byte[] digest = md.digest(text.getBytes());
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int num = digest[i] & 0xFF;
            // toHexString drops the leading zero, so bytes under 16 are padded: 0x0a becomes "0a"
            // rather than "a".
            if (num < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(num));
        }
        return buf.toString();
    }

    /**
     * A null or empty list gives "", and ["a", "b", "c"] gives "a,b,c". Commas inside elements are
     * not escaped, and null elements appear as "null".
     */
    public static String joinWithComma(List<String> value_list) {
        if (value_list != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value_list.size(); i++) {
                sb.append(value_list.get(i));
                if (i < value_list.size() - 1) {
                    sb.append(',');
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static void openQQPay(Context context, String pay_info) {
        Intent it = new Intent(context, QQPayActivity.class);
        it.putExtra("pay_info", pay_info);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void openWebView(Context context, String title, String url) {
        Intent it = new Intent(context, WebViewActivity.class);
        it.putExtra("title", title);
        it.putExtra("url", url);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void openWalletRecharge(Context context) {
        Intent it = new Intent(context, MyWalletRechargeCCActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * The extra keys differ from the parameter names: orderId goes under "tn", requestType under
     * "request_times" and successUrl under "card_data". Receivers must use these keys.
     */
    public static void openRechargeCard(Context context, String orderId,
                                        String successUrl, int requestType) {
        Intent it = new Intent(context, MyRechargeCardActivity.class);
        it.putExtra("tn", orderId);
        it.putExtra("request_times", requestType);
        it.putExtra("card_data", successUrl);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Same extras and keys as openRechargeCard, but it starts a different activity.
     */
    public static void openGameCard(Context context, String orderId,
                                    String successUrl, int requestType) {
        Intent it = new Intent(context, MyGameCardActivity.class);
        it.putExtra("tn", orderId);
        it.putExtra("request_times", requestType);
        it.putExtra("card_data", successUrl);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    // Looks up a field of the application's generated R class by reflection.
    private static Object getResourceValue(Context context, String name,
                                           String type) {
        String packageName = context.getPackageName();
        // The class name comes from getPackageName(), for example "<package>.R$styleable". The
        // generated R class must therefore live in a package of exactly that name, or null is
        // returned.
        String className = packageName + ".R$" + type;
        try {
            Class cls = Class.forName(className);
            for (Field f : cls.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    // Returns on the first exact name match. For a static field the object passed
                    // to get is ignored.
                    return f.get(cls);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String nullToEmpty(String value) {
        // Only the literal string "null" becomes "". Anything else is returned as is, and a null
        // reference throws because equals is called on it.
        if (value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    public static int getAppId(Context context) {
        int app_id = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when "app_id" is absent or not an int, so 0 also means
            // missing.
            app_id = info.metaData.getInt("app_id");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_id;
    }

    public static String getDeveloperKey(Context context) {
        String key = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getString returns null when the key is absent, so the result can be null
            // despite the "" default.
            key = info.metaData.getString("developer_key");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatRelativeTime(long startTime) {
        // A startTime in the future gives a negative delta, which falls in the "just now" case.
        long timeDelta = System.currentTimeMillis() - startTime;
        String dis_msg = null;
        if (timeDelta < 60 * 1000L) {
            dis_msg = "刚刚";
        } else if (timeDelta < 3600 * 1000L) {
            // Integer division truncates: a delta of 150000 ms shows 2 minutes. Hours work the
            // same way, so 7200000 ms shows 2 hours.
            dis_msg = String.format("%d分钟前", timeDelta / (60 * 1000));
        } else if (timeDelta < 24 * 3600 * 1000L) {
            dis_msg = String.format("%d小时前", timeDelta / (3600 * 1000));
        } else {
            // From 24 hours on, the calendar date is shown in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dis_msg = sdf.format(new Date(startTime));
        }
        return dis_msg;
    }

    public static int getResourceId(Context ctx, String name, String type) {
        int entityId = 0;
        // A null or empty name skips the lookup and returns 0, which is also the result when
        // getIdentifier finds nothing.
        if (!TextUtils.isEmpty(name)) {
            try {
                Resources res = ctx.getResources();
                int resid = res.getIdentifier(name, type, ctx.getPackageName());
                if (resid == 0) {
                    entityId = 0;
                } else {
                    entityId = resid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entityId;
    }

    public static int getLayoutId(Context ctx, String name) {
        return getResourceId(ctx, name, "layout");
    }

    public static View inflateLayout(Context ctx, int resource) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // With a null root, the layout parameters on the XML root element are not applied until
        // the view is added to a parent.
        return inflater.inflate(resource, null);
    }

    public static int getDrawableId(Context ctx, String name) {
        return getResourceId(ctx, name, "drawable");
    }

    public static int getColorId(Context ctx, String name) {
        return getResourceId(ctx, name, "color");
    }

    /**
     * Only the first character is changed: "abc" becomes "Abc". An input that already starts
     * upper-case is returned as is, and null or empty input gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return new StringBuilder(s.length())
                    .append(Character.toUpperCase(first))
                    .append(s.substring(1)).toString();
        }
    }

    public static String formatBadgeCount(int count) {
        // Counts above 999 are capped as "999+", so 1000 shows "999+" while 999 shows "999".
        // Negative counts are printed unchanged.
        if (count > 999) {
            return new StringBuilder().append(999).append("+").toString();
        } else {
            return new StringBuilder().append(count).toString();
        }
    }

    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the status bar dimension id from the platform's internal resources by
            // reflection. The field is static, so the created instance only serves as the argument
            // to get.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback: the top of the window's visible frame. Non-Activity contexts have no
            // window here, so they get 0.
            if (context instanceof Activity) {
                Rect frame = new Rect();
                ((Activity) context).getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                statusHeight = frame.top;
            }
        }
        return statusHeight;
    }

    public static boolean isActivityFinishing(Context context) {
        // Contexts that are not activities always report false.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        } else {
            return false;
        }
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 means no extra hide conditions. Any exception, such as a missing service, is
            // printed and ignored.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSoftInput(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A styleable entry is an int array of attribute ids; the result is null if the name is not
     * found.
     */
    public static int[] getStyleableArray(Context context,
                                          String styleableName) {
        return (int[]) getResourceValue(context, styleableName, "styleable");
    }

    public static int getStyleableId(Context context, String name) {
        // Single styleable entries are int indexes. A name that is not found yields null, and
        // unboxing it throws.
        return (Integer) getResourceValue(context, name, "styleable");
    }

    /**
     * Opens the package installer for a file URI. Any failure to start it is silently ignored.
     */
    public static void installApk(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static NamedRecord queryDownloadInfo(ContentResolver cr,
                                                String downloadUrl) {
        NamedRecord record = null;
        // Takes only the earliest row for the URL, by start_time ascending. The result is null
        // when the cursor is null, no row matches, or any step throws.
        try {
            Cursor c = cr.query(
                    DBProvider.contentUri,
                    new String[]{"id", "download_url", "icon_url",
                            "package_name", "apk_name", "destination_path",
                            "current_bytes", "total_bytes", "state",
                            "start_time", "completed_time", "download_from"},
                    "download_url=?", new String[]{downloadUrl},
                    "start_time asc");
            if (c != null) {
                if (c.moveToFirst()) {
                    record = new NamedRecord();
                    DBProvider.getIntColumn(c, "id");
                    // The columns are mapped onto NamedRecord's generic fields: download_url to
                    // key, icon_url to label, destination_path to description, current_bytes to
                    // rank and total_bytes to count.
                    record.key = DBProvider.getStringColumn(c, "download_url");
                    record.label = DBProvider.getStringColumn(c, "icon_url");
                    record.packageName = DBProvider
                            .getStringColumn(c, "package_name");
                    record.apkName = DBProvider.getStringColumn(c, "apk_name");
                    record.description = DBProvider.getStringColumn(c,
                            "destination_path");
                    record.rank = DBProvider.getIntColumn(c, "current_bytes");
                    record.count = DBProvider.getIntColumn(c, "total_bytes");
                    record.state = DBProvider.getIntColumn(c, "state");
                    record.startTime = DBProvider.getIntColumn(c, "start_time");
                    record.endTime = DBProvider.getIntColumn(c, "completed_time");
                    record.downloadFrom = DBProvider.getStringColumn(c, "download_from");
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            record = null;
        }
        return record;
    }

    public static void insertDownloadInfo(ContentResolver resolver,
                                          ContentValues values) {
        // Writes to the same content URI that queryDownloadInfo reads.
        Uri contentUri = DBProvider.contentUri;
        resolver.insert(contentUri, values);
    }

    public static void savePraiseFlag(Context context, String subjectId,
                                      String userId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "community_praise", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is "<subjectId>_<userId>" with value 1. commit writes synchronously on the
        // calling thread.
        String key = subjectId + "_" + userId;
        editor.putInt(key, 1);
        editor.commit();
    }

    public static void setPraiseFlag(Context context, String commentId,
                                     String userId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "community_praise", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Uses the same file and key shape as savePraiseFlag, so the key alone does not tell a
        // comment id from a subject id.
        String key = commentId + "_" + userId;
        editor.putInt(key, 1);
        editor.commit();
    }

    public static void openFloorDetail(Context context, String subjectTitle,
                                       String commentId, String userId, String userName, boolean isSelf) {
        Intent it = new Intent(context, CommunitySubjectFloorDetailActivity.class);
        it.putExtra("comment_id", commentId);
        it.putExtra("is_self", isSelf);
        it.putExtra("user_id", userId);
        it.putExtra("user_name", userName);
        it.putExtra("title", subjectTitle);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void openSubjectDetail(Context context, String title,
                                         String subjectId) {
        Intent it = new Intent(context, CommunitySubjectDetailActivity.class);
        it.putExtra("subject_id", subjectId);
        it.putExtra("subject_title", title);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void openSystemMsg(Context context, String title, String url,
                                     String shareUrl) {
        Intent it = new Intent(context, SystemMsgItemActivity.class);
        it.putExtra("title", title);
        it.putExtra("url", url);
        it.putExtra("share_url", shareUrl);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static float spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale. No rounding is done, so at a scale of 3.0,
        // 14 sp gives 42.0.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public static int[] getFloatWindowPosition(Context context) {
        // Returns {x, y} from the "FW_POINT" preferences, defaulting to 0 and 200 when nothing is
        // stored.
        int[] point = new int[2];
        SharedPreferences prefs = context.getSharedPreferences("FW_POINT",
                Context.MODE_PRIVATE);
        point[0] = prefs.getInt("x", 0);
        point[1] = prefs.getInt("y", 200);
        return point;
    }

    public static String getPackageCodePath(Object resource) {
        String filepath = null;
        try {
            // Called by reflection so any object can be passed; for a Context it gives the path of
            // its installed package file. The result is null when the method is missing or fails.
            filepath = (String) resource.getClass()
                    .getMethod("getPackageCodePath").invoke(resource);
        } catch (Exception e) {
        }
        return filepath;
    }

    public static int getDrawableColor(Drawable drawable) {
        // Fallback opaque colour, returned when the constant state is null or has no "mUseColor"
        // field.
        int color = 0xff519a83;
        try {
            Field field = drawable.getConstantState().getClass()
                    .getDeclaredField("mUseColor");
            field.setAccessible(true);
            color = field.getInt(drawable.getConstantState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static String getDeviceSerial() {
        String serial = "00000000";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // Reads the "ro.serialno" system property through the hidden SystemProperties class.
            // "00000000" is returned only when the reflection itself fails.
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }

    public static int saveNetworkState(Context context) {
        int ret = 0;
        // Returns and stores 1 when connected and 0 otherwise, under "new_work_state_" in the
        // "new_work_file" preferences.
        if (isNetworkConnected(context)) {
            if (getNetworkType(context) != ConnectivityManager.TYPE_WIFI && getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {
                // the mobile network type is queried but does not change the stored state
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.getNetworkType();
            }
            ret = 1;
        }
        PrefsHelper helper = new PrefsHelper(context, "new_work_file");
        helper.putInt("new_work_state_", ret);
        helper.commit();
        return ret;
    }

    public static int getNetworkType(Context context) {
        // Returns -1 when there is no active network or it is neither connected nor connecting;
        // otherwise it returns a ConnectivityManager TYPE_ constant.
        int netType = -1;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        if (networkInfo.isConnectedOrConnecting()) {
            netType = networkInfo.getType();
        }
        return netType;
    }

    public static int getStreamMaxVolume(Context context, int stream) {
        AudioManager audoManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audoManager.getStreamMaxVolume(stream);
    }

    public static int getStreamVolume(Context context) {
        AudioManager audoManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Always reads the music stream, unlike getStreamMaxVolume, which takes the stream as an
        // argument.
        return audoManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getStaticFieldValue(String className, String fieldName)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        // getDeclaredField sees only fields declared on that class, not inherited ones.
        // getInt(null) needs a static int field. Without setAccessible, a non-public field throws
        // IllegalAccessException, and all exceptions reach the caller.
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getDeclaredField(fieldName);
        return field.getInt(null);
    }

    public static void sendDelayedMessage(Handler handler, int msgId,
                                          long delayMillis) {
        // A null handler is silently ignored here and in the other Handler helpers.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(msgId, delayMillis);
        }
    }

    public static void removeMessages(Handler handler) {
        if (handler != null) {
            // Removes only messages whose what is 1. So it cancels sendDelayedMessage only when
            // msgId was 1.
            handler.removeMessages(1);
        }
    }

    public static void removeAllCallbacks(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void postDelayedTask(Handler handler, Runnable runnable,
                                       long delayMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void savePayTradeNo(Context mContext, String tn) {
        // Stored under "pay_tn" in PrefsHelper's default store, built from the context alone.
        new PrefsHelper(mContext).putString("pay_tn", tn);
    }

}
