/*
 * Pool of reusable stroke points with integer coordinates and a timestamp. obtain takes a pooled
 * instance and overwrites its fields, and recycle puts one back. Both lock on the pool array,
 * which starts with 100 prepared objects. When the pool runs dry, obtain allocates directly.
 * Unless a refill thread is recorded as running, it also starts a low-priority one that recycles
 * 100 new objects into the pool.
 */
package app.ui;

public class StrokePtCache {

    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.strokes.StrokePt");
    
    private int x;
    private int y;
    private long time;

    private static StrokePtCache[] pool;
    /**
     * Index of the top filled slot; recycle raises it and obtain lowers it, both under the pool
     * lock.
     */
    private static int level;
    static {
        pool = new StrokePtCache[100];
        level = pool.length-1;
        for(int i = 0; i < pool.length; i++) {
            pool[i] = new StrokePtCache();
        }
    }
    
    private static int retrievals = 0;
    public static StrokePtCache obtain(int x, int y, long time) {
        if(log.isEnabled()) {
            // Every 50th retrieval is logged; retrievals are counted only while logging is
            // enabled.
            if(++retrievals % 50 == 0)
                log.warn(retrievals+" retrievals. cache level: "+(level+1)+" of "+pool.length);
        }
        StrokePtCache pt;
        synchronized(pool) {
            // Only slots above index 0 are handed out, so level never drops below 0.
            if(level>0) {
                pt = pool[level--];
            } else {
                if(creator==null) {
                    // refills the pool in the background
                    creator = new Thread(new Runnable() {

                        public void run() {
                            long start = 0;
                            if(log.isEnabled()) start = System.currentTimeMillis();
                            for(int i=0; i<100; i++) {
                                try {
                                    // Sleeping 30 ms per object spreads the 100 insertions over
                                    // roughly three seconds.
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                }
                                recycle(new StrokePtCache());
                            }
                            if(log.isEnabled()) {
                                long d = System.currentTimeMillis()-start;
                                log.warn("inserted 100 new objects in "+d+"ms.");
                            }
                            // Clearing the reference lets a later empty pool start another refill
                            // thread.
                            creator = null;
                        }});
                    creator.setPriority(Thread.MIN_PRIORITY);
                    creator.start();
                }
                pt = new StrokePtCache();
                log.warn("StrokePt-cache empty.");
            }
        }
        pt.x = x;
        pt.y = y;
        pt.time = time;
        return pt;
    }
    private static Thread creator;
    public static void recycle(StrokePtCache pt) {
        synchronized(pool) {
            // When the pool is full, the returned point is dropped without notice.
            if(level < pool.length-1)
                pool[++level] = pt;
        }
    }
    
    private StrokePtCache() {}
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    public long getTime() {
        return time;
    }
    
    /**
     * With this point at (3,4), squaredDistance(0,0) gives 25; the int result is exact only while
     * the sum of squares stays within int range.
     */
    public int squaredDistance(int x1,int y1) {
        return (x-x1)*(x-x1) + (y-y1)*(y-y1);
    }
    
    public double distanceTo(StrokePtCache p) {
        return squaredDistance(p.x,p.y);
    }

    /** the names the analyzers give distanceTo, the squared distance */
    public double squaredDistanceTo(StrokePtCache p) {
        return distanceTo(p);
    }

    public double distanceSquared(StrokePtCache p) {
        return distanceTo(p);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(x);
        sb.append(",");
        sb.append(y);
        sb.append(") @ ");
        sb.append(time);
        return sb.toString();
    }
    
    public PointReceiver toPoint() {
        return new PointReceiver(x,y);
    }
}
