/*
 * Builds an animated spring-and-mass construction in the dispatcher from a binary stream. load
 * opens the location with FileOps.openStream2 and clears the document, then tryParse buffers every
 * byte with readAll and passes them to parseDocument. That reads a fixed sequence of ints, floats
 * and booleans: environment, motor, masses (each a free point), springs (each a segment between
 * two earlier points), and then adds a floor line. The dispatcher field is set by load and used by
 * parseDocument and the create methods, so load has to run before them.
 */
package app.ui;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Segment;
import de.telnetec.animations.Environment;
import de.telnetec.animations.Floor;
import de.telnetec.animations.Mass;
import de.telnetec.animations.Motor;
import de.telnetec.animations.Spring;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class SodaLoader {
    public static final CindyLogger LOG = CindyLogger.getLogger( "LoadSoda" );
    public Dispatcher dispatcher;

    public void load( Object o, Dispatcher dispatcher ) {
        this.dispatcher = dispatcher;

        try {
            InputStream inputStream = FileOps.openStream2( o );

            // Clearing only after openStream2 has succeeded means a location that cannot be opened
            // leaves the current document unchanged.
            dispatcher.clear();
            tryParse( inputStream );
            dispatcher.window.update();
        }
        catch ( Exception ex ) {
            // Exceptions from opening the stream or updating the window are logged here; parse
            // failures are already caught inside tryParse.
            LOG.debug( ex );
        }
    }



    /**
     * Reads the stream and parses it as a document.
     * Returns false if anything goes wrong.
     */
    public final boolean tryParse( InputStream i ) {
        // Returns true only if readAll and parseDocument both complete without throwing.
        try {
            byte[] byteArray = readAll( i );

            ByteArrayInputStream ba = null;

            try {
                ba = new ByteArrayInputStream( byteArray );
                parseDocument( ba );
            }
            finally {
                if ( ba != null ) {
                    ba.close();
                }
            }

            return true;
        }
        catch ( Exception fnfe ) {
            // any failure just makes the load unsuccessful
        }

        return false;
    }


    /**
     * Reads all bytes from the inputStream, and closes it,
     * even if an exception is thrown.
     */
    public final byte[] readAll( InputStream inputStream ) throws Exception {
        // The buffer starts at BLOCK_SIZE bytes and doubles whenever it is full.
        final int BLOCK_SIZE = 8192;
        // Example: for a 20000-byte stream the buffer fills at 8192, doubles to 16384, fills
        // again, doubles to 32768, takes the last 3616 bytes, and then read signals the end.
        byte[] byteArray = new byte[BLOCK_SIZE];
        int bytePos = 0;
        InputStream i = inputStream;

        try {
            while ( true ) {
                if ( bytePos == byteArray.length ) {
                    byte[] larger = new byte[byteArray.length * 2];
                    System.arraycopy( byteArray, 0, larger, 0, bytePos );
                    byteArray = larger;
                }

                int read = i.read( byteArray, bytePos, byteArray.length - bytePos );

                // The buffer is grown before every read, so the requested length is always
                // positive and a result of 0 or less only comes at the end of the stream.
                if ( read <= 0 ) {
                    break;
                }

                bytePos += read;
            }
        }
        finally {
            if ( i != null ) {
                i.close();
            }
        }

        // Copies exactly bytePos bytes, so the returned array has no unused tail from the
        // doubling.
        byte[] knownSize = new byte[bytePos];
        System.arraycopy( byteArray, 0, knownSize, 0, bytePos );

        return knownSize;
    }


    /**
     * Create the current document.
     * @param inputStream The stream
     * @throws Exception if errors occur
     */
    public final void parseDocument( InputStream inputStream ) throws Exception {
        Vector all_points = new Vector();
        // The fields are read in one fixed order with no markers, so every read must match the
        // file layout; a short stream raises an EOFException, which tryParse catches.
        DataInputStream who = new DataInputStream( new BufferedInputStream( inputStream ) );

        int check = who.readInt();

        // A different value is only logged, and parsing goes on either way.
        if ( check != 1356468511 ) {
            LOG.debug( "Hallo" );
        }

        double gravity = who.readFloat();
        double y = who.readFloat();

        double density = who.readFloat();
        double merge = who.readInt();
        Environment en = new Environment();
        en.density = density;
        // Gravity is stored scaled, so a stored 980 becomes 9.8.
        en.gravity = 0.01 * gravity;
        en.friction = y;
        dispatcher.animation.environment = en;

        LOG.debug( new StringBuffer().append( "Envir:" ).append( gravity ).append( " " ).append( y ).append( " " ).append( density ).append(
                " " ).append( merge ).toString() );

        dispatcher.animation.add( en, 1 );
        double spring_base = 1.0;
        int basepoint = who.readInt();
        // The base fields are read in file order; only the three floats after the boolean
        // configure the motor.
        boolean nailbase = !who.readBoolean();
        double base_y = who.readFloat();
        double base_z = who.readFloat();
        double base_w = who.readFloat();
        Motor base = new Motor();
        base.amplitude = base_y;
        base.frequency = base_z;
        base.phaseOffset = base_w;
        LOG.debug( new StringBuffer().append( "Motor:" ).append( base_y ).append( " " ).append( base_z ).append( " " ).append( base_w ).toString() );
        dispatcher.animation.motor = base;
        dispatcher.animation.add( base, 1 );
        int mass_count = who.readInt();

        for ( int i = 0; i < mass_count; ++i ) {
            // The stored boolean is negated, so a mass behaviour is attached only when the file
            // holds true.
            boolean free = !who.readBoolean();
            double con_y = who.readFloat();
            double con_z = who.readFloat();
            double con_w = who.readFloat();
            double con_v = who.readFloat();
            double ax = con_y;
            // Only the first two floats give the position, scaled by 0.01, so (250, 100) becomes
            // the point (2.5, 1.0, 1); the other two are read to keep the stream position.
            ax *= 0.01;
            double ay = con_z;
            ay *= 0.01;

            Vec p = new Vec( ax, ay, 1 );
            PointElement f = createFreePoint( p );
            // A point's index in all_points equals its order in the file, and springs refer to
            // their end points by this index.
            all_points.addElement( f );

            if ( !free ) {
                Mass spring_mass = new Mass();
                f.setBehavior( spring_mass );
                spring_mass.point = f;
                spring_mass.environment = en;
                spring_mass.fixed = false;
                dispatcher.animation.add( spring_mass, 3 );
                dispatcher.animation.add( spring_mass, 5 );
            }
        }

        Dispatcher.jobQueue.enqueue( dispatcher );

        int spring_count = who.readInt();

        for ( int i = 0; i < spring_count; ++i ) {
            int spring_start = who.readInt();
            int spring_end = who.readInt();
            double spring_len = who.readFloat();
            double spring_phase = who.readFloat();
            // The phase is stored in turns and converted to radians, so 0.25 becomes π/2.
            spring_phase = spring_phase * Math.PI * 2;

            double spring_amp = who.readFloat();
            // An index outside the masses read so far makes elementAt throw, and tryParse then
            // returns false with the earlier masses and springs already added.
            PointElement start = (PointElement) all_points.elementAt( spring_start );
            PointElement end = (PointElement) all_points.elementAt( spring_end );
            LineElement2 s = createSegment( start, end );
            Spring spri = new Spring();
            s.setBehavior( spri );
            // The rest length uses the same 0.01 scale as the coordinates, so 150 becomes 1.5.
            spri.restLength = 0.01 * spring_len;
            spri.stiffness = 1.;
            spri.amplitude = spring_amp;
            spri.phase = spring_phase;
            spri.environment = en;

            // Only springs with a positive phase are driven by the base motor.
            if ( spring_phase > 0 ) {
                spri.motor = base;
            }

            spri.segment = s;
            spri.pointA = start;
            spri.pointB = end;
            spri.mode = 1;
            spri.readOnInit = false;
            dispatcher.animation.add( spri, 2 );
        }

        // now draw the floor!

        PointElement ground1 = createFreePoint( new Vec( -1000, 0, 1 ) );
        // The floor is a join through two size-0 points at x = -1000 and x = 1000 on y = 0.
        PointElement ground2 = createFreePoint( new Vec( 1000, 0, 1 ) );
        ground1.style.setSize( 0 );
        ground2.style.setSize( 0 );

        LineElement floor_line = createJoin( ground1, ground2 );
        Floor floor = new Floor();
        floor_line.setBehavior( floor );
        floor.line = floor_line;
        floor.settings = dispatcher.animation.floorSettings;
        dispatcher.animation.add( floor, 4 );
        floor_line.style.setLineWidth( 2 );
        floor_line.style.setColor( 1 );
        Dispatcher.jobQueue.enqueue( dispatcher );
    }


    /**
     * The free point is moved to pos and committed before it is rendered, then registered with the
     * dispatcher and returned as output 0.
     */
    public PointElement createFreePoint( Vec pos ) {
        Algorithm al = new FreePoint();
        al.getDependents();
        ( (FreeAlgorithm) al).moveTo( al.getOutput()[0], pos );
        ( (FreeAlgorithm) al).endDrag2();
        ( (FreeAlgorithm) al).commit();
        al.prepareRender();
        al.notifyChanged();

        al.getOrder();
        al.getOutput()[0].style = Appearances.DEFAULT;
        dispatcher.addElement( al.getOutput()[0] );

        return (PointElement) al.getOutput()[0];
    }


    public LineElement2 createSegment( PointValue p1, PointValue p2 ) {
        Algorithm al = new Segment();
        // The two given points are set as the algorithm's output before its steps run; createJoin
        // follows the same steps with a Join algorithm.
        al.setOutput( new PGElement[] {p1, p2} );
        al.getDependents();
        al.prepareRender();
        al.notifyChanged();
        al.getOrder();

        al.getOutput()[0].style = Appearances.DEFAULT;
        dispatcher.addElement( al.getOutput()[0] );
        return (LineElement2) al.getOutput()[0];
    }


    public LineElement createJoin( PointElement p1, PointElement p2 ) {
        Algorithm al = new Join();
        al.setOutput( new PGElement[] {p1, p2} );
        al.getDependents();
        al.prepareRender();
        al.notifyChanged();
        al.getOrder();
        al.getOutput()[0].style = Appearances.DEFAULT;
        dispatcher.addElement( al.getOutput()[0] );
        return (LineElement) al.getOutput()[0];
    }


}
