/*
 * Growable parallel storage for stroke segments. Each segment owns two slots in segmentIndex (from
 * and to) and four in distances (zz, ww, nw, ii). Each bounds record owns four slots in bounds
 * (minX, maxX, minY, maxY). addSegment and addBounds overwrite the current record until
 * closeSegment or commitBounds marks it finished, and the next add call then advances to a fresh
 * record. The class also tracks the largest width, height and distance seen.
 */
package app.ui;

public class StrokeSegments
{
    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.strokes.distiller.Segments");
    private int segmentIndex[];
    private int bounds[];
    private double distances[];
    private int lastIndex;
    private int boundsIndex;
    private int distIndex;
    private int maxWidth;
    private int maxHeight;
    private double maxDist;
    private boolean newSegment;
    private boolean newBounds;

    public StrokeSegments()
    {
        // The cursors start one record before the arrays, so the first add moves each to 0:
        // lastIndex -2+2, distIndex -4+4, boundsIndex -4+4.
        lastIndex = -2;
        boundsIndex = -4;
        distIndex = -4;
        // Starting at Integer.MIN_VALUE lets any first box set both maxima.
        maxWidth = 0x80000000;
        maxHeight = 0x80000000;
        newSegment = true;
        newBounds = true;
        segmentIndex = new int[32];
        bounds = new int[64];
        distances = new double[64];
    }

    /**
     * For example, after three opened segments lastIndex is 4, so 4/2+1 = 3. Before any segment,
     * -2/2+1 = 0.
     */
    public int getSegmentCount()
    {
        return lastIndex / 2 + 1;
    }

    /**
     * Grows by 32 slots when the target slot lies past the end, copying the old entries first.
     */
    private void setIndex(int value, int add)
    {
        if(lastIndex + add >= segmentIndex.length)
        {
            int temp[] = new int[segmentIndex.length + 32];
            for(int i = 0; i < segmentIndex.length; i++)
                temp[i] = segmentIndex[i];

            segmentIndex = temp;
            segmentIndex[lastIndex + add] = value;
        }
        segmentIndex[lastIndex + add] = value;
    }

    private void setDistance(double value, int add)
    {
        if(distIndex + add >= distances.length)
        {
            double temp[] = new double[distances.length + 64];
            for(int i = 0; i < distances.length; i++)
                temp[i] = distances[i];

            distances = temp;
        }
        distances[distIndex + add] = value;
    }

    public double getDistance(int idx)
    {
        // Reads the third distance slot (nw) of segment idx. For example, idx 2 reads
        // distances[10].
        return distances[idx * 4 + 2];
    }

    public double getNegatedDistance(int idx)
    {
        return -getDistance(idx);
    }

    /**
     * Calling this again before closeSegment overwrites the same segment. ii is stored as a
     * double.
     */
    public void addSegment(int from, int to, double zz, double ww, double nw, int ii)
    {
        if(newSegment)
        {
            lastIndex = lastIndex + 2;
            distIndex = distIndex + 4;
            newSegment = false;
        }
        setIndex(from, 0);
        setIndex(to, 1);
        setDistance(zz, 0);
        setDistance(ww, 1);
        setDistance(nw, 2);
        setDistance(ii, 3);
    }

    public void closeSegment()
    {
        logger.warn((new StringBuffer()).append("didx = ").append(distIndex).toString());
        // Must follow at least one addSegment, since distIndex is -4 before that. maxDist starts
        // at 0.0, so a negative zz never raises it.
        if(distances[distIndex] > maxDist)
            maxDist = distances[distIndex];
        newSegment = true;
        if(logger.isEnabled())
            logger.warn((new StringBuffer()).append("line: ").append(segmentIndex[lastIndex]).append(" to ").append(segmentIndex[lastIndex + 1]).append("; zz=").append(distances[distIndex + 3]).append("maxDist=").append("; maxDistAll = ").append(maxDist).append(distances[distIndex]).append("; ww=").append(distances[distIndex + 1]).append("; nw=").append(distances[distIndex + 2]).toString());
    }

    private void setBound(int value, int add)
    {
        if(boundsIndex + add >= bounds.length)
        {
            int temp[] = new int[bounds.length + 64];
            for(int i = 0; i < bounds.length; i++)
                temp[i] = bounds[i];

            bounds = temp;
        }
        bounds[boundsIndex + add] = value;
    }

    /**
     * Follows the same overwrite rule as addSegment, but the width and height maxima are updated
     * on every call, including for a box that is later overwritten.
     */
    public void addBounds(int ia, int ib, int ja, int jb)
    {
        if(newBounds)
        {
            boundsIndex = boundsIndex + 4;
            newBounds = false;
        }
        if(logger.isEnabled())
            logger.warn((new StringBuffer()).append("pidx= ").append(boundsIndex).append("minX = ").append(ia).append("; maxX = ").append(ib).append("; minY = ").append(ja).append("; maxY = ").append(jb).toString());
        setBound(ia, 0);
        setBound(ib, 1);
        setBound(ja, 2);
        setBound(jb, 3);
        if(ib - ia > maxWidth)
            maxWidth = ib - ia;
        if(jb - ja > maxHeight)
            maxHeight = jb - ja;
    }

    public void commitBounds()
    {
        // Only ends the record: the stored values stay in place and the next addBounds starts a
        // new one.
        newBounds = true;
        if(logger.isEnabled())
            logger.warn((new StringBuffer()).append("point commited: minX=").append(bounds[boundsIndex]).append("; maxX=").append(bounds[boundsIndex + 1]).append("; minY=").append(bounds[boundsIndex + 2]).append("; maxY=").append(bounds[boundsIndex + 3]).toString());
    }

    /**
     * Combines the maximum over closed segments with the zz value of the current, possibly still
     * open, segment. For example, closed values 3.0 and 5.0 with an open 7.0 give 7.0. Before any
     * segment it returns 0.
     */
    public double getMaxDistance()
    {
        if(distIndex < 0)
            return 0.0D;
        else
            return Math.max(maxDist, distances[distIndex]);
    }
}
