/*
 * Holds a freshly generated DSA key pair, plus two static helpers that build a text message and
 * encode it. The constructor asks the platform for a DSA generator set to 1024 bits and seeded by
 * SecureRandom, and it keeps both halves of the pair in private fields. buildMessage joins its
 * arguments in a fixed order with set words between them, and toBytes turns the result into one
 * byte per character.
 */
package app.ui;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

public class DsaKeys {
    public static final BigInteger p = new BigInteger("216476501974279424648190337238219777256144911325");
    public static final BigInteger q = new BigInteger("154887688493981246104919572802060894964654435595747753054596261082846553091099956773226230572942047115585160559938126515084560592661851610399615752523595550280786501239797922774936398861460911464593629227419535152828140560728628726587991087902226596465600180748101354671660638710868294505127019902928218554426");
    public static final BigInteger g = new BigInteger("178011905478542266528237562450159990145232156369120674273274450314442865788737020770612695252123463079567156784778466449970650770920727857050009668388144034129745221171818506047231150039301079959358067395348717066319802262019714966524135060945913707594956514672855690606794135837542707371727429551343320695239");
    public static final BigInteger r = new BigInteger("864205495604807476120572616017955259175325408501");
    public static final BigInteger y = new BigInteger("174068207532402095185811980123523436538604490794561350978495831040599953488455823147851597408940950725307797094915759492368300574252438761037084473467180148876118103083043754985190983472601550494691329488083395492313850000361646482644608492304078721818959999056496097769368017749273708962006689187956744210730");
    
    private PrivateKey privateKey;
    private PublicKey publicKey;

    private static boolean warned=true;

    public DsaKeys() {
        KeyPair pair=null;
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");

            SecureRandom random = new SecureRandom();
            keyGen.initialize(1024, random);
            
            pair = keyGen.generateKeyPair();
            
        }
        catch(Exception e) {
            System.out.println("Cannot create keypair.");
        }
        privateKey = pair.getPrivate();
        publicKey = pair.getPublic();
    }
    /**
     * At the end the output order differs from the parameter order: pid is appended before id, and
     * each follows " ! ". With every string "a", pid "p" and id 7, the result is "a / a Don't a
     * even a think a about a it a ! p ! 7".
     */
    public static StringBuffer buildMessage(String s1, String space, String d1, String s2, String s3, String s4, String s5, long id, String pid) {
        StringBuffer sb = new StringBuffer();
        sb.append(s1);
        sb.append(" / ");
        sb.append(space);
        sb.append(" Don't ");
        sb.append(d1);
        sb.append(" even ");
        sb.append(s2);
        sb.append(" think ");
        sb.append(s3);
        sb.append(" about ");
        sb.append(s4);
        sb.append(" it ");
        sb.append(s5);
        sb.append(" ! ");
        sb.append(pid);
        sb.append(" ! ");
        sb.append(id);
        return sb;
    }
    public static byte[] toBytes(StringBuffer sb) {
        byte[] data = new byte[sb.length()];
        // Each char is narrowed to its low eight bits, so characters above 255 change value: 'A'
        // (65) gives 65, and U+0141 (321) also gives 65. The array length equals the character
        // count.
        for(int k=0;k<sb.length();k++) data[k]=(byte)sb.charAt(k);
        return data; 
    }
}
