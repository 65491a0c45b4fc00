/*
 * Holds the application's license state. A DSA public key, built once from fixed parameters,
 * verifies signed license fields, either those stored in preferences (checkLicense, cached after
 * the first success) or a pasted Properties set (verifyLicense). As an inspectable entity, it
 * exposes a static attribute list: name, organization, e-mail and expiry as display values, plus a
 * button that opens LicenseDialogTask on the event thread. Missing stored fields fall back to
 * fixed defaults, and listeners registered here are notified by the dialog after a new license is
 * saved.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;

import java.awt.Frame;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class LicenseManager
    implements Entity
{
    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.toolkit.TrashManager");
    /**
     * Together with dsaP, dsaQ and dsaG this forms the DSAPublicKeySpec built in the static
     * initializer. Changing any of them makes every existing license signature fail verification.
     */
    public static final BigInteger dsaY = new BigInteger("154887688493981246104919572802060894964654435595747753054596261082846553091099956773226230572942047115585160559938126515084560592661851610399615752523595550280786501239797922774936398861460911464593629227419535152828140560728628726587991087902226596465600180748101354671660638710868294505127019902928218554426");
    public static final BigInteger dsaP = new BigInteger("178011905478542266528237562450159990145232156369120674273274450314442865788737020770612695252123463079567156784778466449970650770920727857050009668388144034129745221171818506047231150039301079959358067395348717066319802262019714966524135060945913707594956514672855690606794135837542707371727429551343320695239");
    public static final BigInteger dsaQ = new BigInteger("864205495604807476120572616017955259175325408501");
    public static final BigInteger dsaG = new BigInteger("174068207532402095185811980123523436538604490794561350978495831040599953488455823147851597408940950725307797094915759492368300574252438761037084473467180148876118103083043754985190983472601550494691329488083395492313850000361646482644608492304078721818959999056496097769368017749273708962006689187956744210730");
    /**
     * Stays null if key construction fails in the static block. Both checks then answer false,
     * because verifySignature catches the resulting exception.
     */
    private static PublicKey publicKey;
    /**
     * Once true it stays true for the life of the process, and later checkLicense calls skip
     * verification.
     */
    private static boolean licensed = false;
    /**
     * Every key listed here is copied from the pasted properties into preferences when a license
     * is accepted.
     */
    public static final String[] licenseKeys = {"license.name", "license.organization", "license.address.1", "license.address.2", "license.address.3", "license.email", "license.orderID", "license.expires", "license.type", "license.code"};
    public static LicenseManager instance;
    /**
     * Shared by every LicenseManager object and filled once in the static block.
     */
    private static Vector attributes;
    private static Attribute nameItem;
    private static Attribute organizationItem;
    private static Attribute emailItem;
    private static Attribute expiresItem;
    private static Attribute enterButtonItem;
    private ListenerList listeners;

    public LicenseManager()
    {
        listeners = new ListenerList();
    }

    public static boolean checkLicense()
    {
        // A cached success short-circuits, so the signature is verified at most until the first
        // success.
        if(licensed)
            return true;
        if(publicKey == null)
            return false;
        try
        {
            // A missing expiry decodes as 0, and Long.decode also accepts forms like "0x1F". A
            // non-numeric expiry throws NumberFormatException, which is treated as unlicensed.
            licensed = verifySignature(getLicenseName(), getOrganization(), Preferences.getString("license.address.1"), Preferences.getString("license.address.2"), Preferences.getString("license.address.3"), Preferences.getString("license.email"), Preferences.getString("license.orderID"), Long.decode(Preferences.getStringOr("license.expires", "0")).longValue(), Preferences.getString("license.code"), publicKey, Preferences.getString("license.type"));
        }
        catch(NumberFormatException e)
        {
            licensed = false;
        }
        return licensed;
    }

    public static boolean verifyLicense(Properties p)
    {
        boolean valid = false;
        try
        {
            // The defaults differ from checkLicense: a missing name or organization stays null,
            // other text fields become "", and the type defaults to "single".
            valid = verifySignature(p.getProperty("license.name"), p.getProperty("license.organization"), p.getProperty("license.address.1", ""), p.getProperty("license.address.2", ""), p.getProperty("license.address.3", ""), p.getProperty("license.email", ""), p.getProperty("license.orderID", ""), Long.decode(p.getProperty("license.expires", "0")).longValue(), p.getProperty("license.code", ""), publicKey, p.getProperty("license.type", "single"));
        }
        catch(NumberFormatException e)
        {
            valid = false;
        }
        return valid;
    }

    public static String getLicenseName()
    {
        return Preferences.getStringOr("license.name", "Unregistered Evaluation Copy");
    }

    public static long getExpiryTime()
    {
        // parseLong accepts only decimal digits, so a malformed stored value throws
        // NumberFormatException to the caller.
        return Long.parseLong(Preferences.getStringOr("license.expires", "1135983600000"));
    }

    public static long getExpiryTime(Properties p)
    {
        return Long.parseLong(p.getProperty("license.expires", "1135983600000"));
    }

    public static String getExpiryDateText()
    {
        // Formatted in the default locale's date style.
        DateFormat df = DateFormat.getDateInstance();
        Date d = new Date(getExpiryTime());
        return df.format(d);
    }

    public static String getExpiryDateText(Properties p)
    {
        DateFormat df = DateFormat.getDateInstance();
        Date d = new Date(getExpiryTime(p));
        return df.format(d);
    }

    public static String getOrganization()
    {
        return Preferences.getStringOr("license.organization", "Not for classroom use");
    }

    public static String getEmail()
    {
        return Preferences.getStringOr("license.email", "*none*");
    }

    public static boolean verifySignature(String name, String org, String address1, String address2, String address3, String email, String orderID, long expiryT, String sigStr, PublicKey signerPublicKey, String licenseType)
    {
        // Any exception, such as an unknown algorithm, a bad or null key or an undecodable
        // signature, is printed and becomes false, so callers only ever see true or false.
        try
        {
            java.security.Signature signer = java.security.Signature.getInstance("SHA/DSA");
            // the signed message puts the order id before the e-mail
            byte msg[] = DsaKeys.toBytes(DsaKeys.buildMessage(name, org, address1, address2, address3, orderID, email, expiryT, licenseType));
            signer.initVerify(signerPublicKey);
            signer.update(msg);
            byte sig[] = SignatureEncoding.decode(sigStr);
            // verify answers true only when the decoded signature matches the message bytes under
            // the given key.
            return signer.verify(sig);
        }
        catch(Exception e)
        {
            System.err.println(e);
        }
        return false;
    }

    public static boolean isExpired()
    {
        // True when no valid license is stored or the current time is past the expiry. For
        // example, a valid license whose expiry is already behind the clock still counts as
        // expired.
        return !checkLicense() || System.currentTimeMillis() > getExpiryTime();
    }

    public static String describeLicense(Properties p)
    {
        StringBuffer text = new StringBuffer();
        text.append(Strings.getNameText("license.name"));
        text.append(p.getProperty("license.name"));
        // An empty organization is omitted together with its leading comma.
        if(!p.getProperty("license.organization").equals(""))
        {
            text.append(", ");
            text.append(p.getProperty("license.organization"));
        }
        text.append(ComponentFactory2.LINE_BREAK);
        text.append(Strings.getNameText("license.expires"));
        text.append(getExpiryDateText(p));
        text.append(ComponentFactory2.LINE_BREAK);
        return text.toString();
    }

    public static void appendLicenseInfo(StringBuffer res)
    {
        // Appends an HTML fragment of the form "<br>Licensed to: name, org<br>", using the
        // localized label when one exists.
        res.append("<br>");
        res.append(Strings.lookupOrDefault("licTo", "Licensed to: "));
        res.append(getLicenseName());
        res.append(", ");
        res.append(getOrganization());
        res.append("<br>");
    }

    public Vector getAttributeList()
    {
        return attributes;
    }

    public void setAttribute(StringPGPair sp, StringPGPair value)
    {
        EntityAttributes.setAttribute(this, sp, value);
    }

    public void setProperty(String name, String value)
    {
        EntityAttributes.setProperty(this, name, value);
    }

    public void render(Attribute atr, ValueSource value)
        throws IllegalValueException, ConstraintException
    {
        // Only attribute code 204, the enter-license button, acts. It opens the dialog on the
        // shared frame, and every other attribute rejects the value.
        switch(atr.getBottom())
        {
        case 204: // '\314'
            showLicenseDialog(ImageCache.getFrame());
            break;

        default:
            throw new ConstraintException(this, atr, value);
        }
    }

    public Object evaluate(Attribute atr, Formatter f)
        throws ConstraintException
    {
        // Codes 197 to 200 match the display attributes created in the static block, and 204
        // matches the button. Any other code throws ConstraintException.
        switch(atr.getBottom())
        {
        case 197: // 197
            return getLicenseName();

        case 198: // 198
            return getOrganization();

        case 199: // 199
            return getEmail();

        case 200: // 200
            return getExpiryDateText();

        case 204: // 204
            return Boolean.TRUE;
        }
        throw new ConstraintException(this, atr, null);
    }

    public Entity[] getChildren()
    {
        // This entity has no children, and each call returns a fresh empty array.
        Entity e[] = new Entity[0];
        return e;
    }

    public void addListener(StateListener l)
    {
        listeners.addListener(l);
    }

    public void removeListener(StateListener l)
    {
        listeners.removeListener(l);
    }

    public void showLicenseDialog(Frame f)
    {
        // Schedules the dialog task through SwingUtil.runOnEventThread instead of showing the
        // dialog directly.
        SwingUtil.runOnEventThread(new LicenseDialogTask(this, f));
    }

    private void storeProperty(String property, Properties props)
    {
        // Copies one key's value from the pasted properties into preferences under the same name.
        Preferences.setString(property, props.getProperty(property));
    }

    public static CindyLogger getLogger()
    {
        return logger;
    }

    /**
     * Static bridges let LicenseDialogTask reach the private storeProperty and the listener list.
     */
    public static void storeProperty(LicenseManager licenseManager, String property, Properties props)
    {
        licenseManager.storeProperty(property, props);
    }

    public static ListenerList getListeners(LicenseManager licenseManager)
    {
        return licenseManager.listeners;
    }

    /**
     * Builds the public key first. On failure, the stack trace is printed and publicKey stays
     * null. Then it creates the shared instance and the attribute list: the button first, followed
     * by the four display fields. The fourth constructor argument of each attribute is the code
     * that evaluate and render switch on.
     */
    static 
    {
        DSAPublicKeySpec keySpec = new DSAPublicKeySpec(dsaY, dsaP, dsaQ, dsaG);
        try
        {
            publicKey = KeyFactory.getInstance("DSA").generatePublic(keySpec);
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch(InvalidKeySpecException e)
        {
            e.printStackTrace();
        }
        instance = new LicenseManager();
        attributes = new Vector();
        nameItem = new GenericType(15, 0, 0, 197);
        organizationItem = new GenericType(15, 0, 1, 198);
        emailItem = new GenericType(15, 0, 2, 199);
        expiresItem = new GenericType(15, 0, 3, 200);
        enterButtonItem = new ButtonElement(15, 0, 4, 204, "inspector.enter.license.buttontext", null);
        attributes.add(enterButtonItem);
        attributes.add(nameItem);
        attributes.add(organizationItem);
        attributes.add(emailItem);
        attributes.add(expiresItem);
    }
}
