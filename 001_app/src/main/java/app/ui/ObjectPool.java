/*
 * A bounded free list of PoolableShape objects, chained through their parent field, with head as
 * the next shape to hand out and tail as the last one returned. acquire takes from the head, or
 * asks the factory for a new shape when the list is empty. release appends to the tail unless size
 * has reached capacity, in which case the shape is dropped. Both methods are synchronized. When
 * logging is on, a counter tracks pool operations and the size is logged at each multiple of 101.
 */
package app.ui;

public class ObjectPool {
    private PoolableShape head;
    private PoolableShape tail;
    private ObjectFactory factory;
    private int size;
    private int capacity;

    private static final Logger LOG = Logger.forKey("de.telnetec.ports.StrokeCache");
    private int logCounter; 
    private String name;

    public ObjectPool(ObjectFactory factory) {
        // By default, 5 shapes are made up front and at most 50 are kept.
        this(factory, 5, 50);
    }

    public ObjectPool(ObjectFactory factory, int startSize, int capacity)
    {
        this.factory = factory;        
        this.capacity = capacity;        
        for (int i=0; i<startSize; i++) {
            // The pool is pre-filled by releasing new shapes into it, so startSize counts against
            // capacity. A startSize above capacity keeps only capacity shapes.
            release(factory.getStep());
        }        
        if(LOG.isEnabled()) {
            this.name = factory.getClass().getName();
        }
    }

    /**
     * A pool of the shapes a Factory makes (the factory's create gives each new one).
     */
    public ObjectPool(final Factory factory) {
        this(factory, 5, 50);
    }

    public ObjectPool(final Factory factory, int startSize, int capacity) {
        // Wraps a Factory as an ObjectFactory, so both kinds of factory share one pool
        // implementation.
        this(new ObjectFactory() {
            public PoolableShape getStep() {
                return factory.getStep();
            }
        }, startSize, capacity);
    }

    public synchronized void release(PoolableShape e)
    {   
        if(size >= capacity) {
            if(LOG.isEnabled()) {                
                LOG.warn(name+"/"+logCounter+": Discard.");
            }
            return;
        }
        // Clearing parent first makes e the end of the chain, and the old tail then links to it.
        // Shapes therefore leave in the order they were returned.
        e.parent = null;
        if (head == null) {
            head = e;
            tail = e;
        } else {
            tail.parent = e;
            tail = e;
        }
        size++;  
        if(LOG.isEnabled()) {
            logCounter++;
            if(logCounter % 101 == 0) {
                LOG.warn(name+"/"+logCounter+"/ret: "+size);
            }
        }
    }
    
    
    /** acquire, under the name PooledSpan gives it */
    public PoolableShape obtain() {
        return acquire();
    }

    public synchronized PoolableShape acquire()
    {        
        if (head != null) {
            PoolableShape e = head;
            head = (PoolableShape)head.parent;
            size--;
            if(LOG.isEnabled()) {
                logCounter++;
                if(logCounter % 101 == 0) {       
                    LOG.warn(name+"/"+logCounter+"/get: "+size);
                }
            }            
            return e;
        } else {
            if(LOG.isEnabled()) {
                logCounter++;
                LOG.warn(name+"/"+logCounter+": Create.");
            }            
            // A newly created shape is not counted in size; it joins the count only when it is
            // released.
            return factory.getStep();
        }
    }
}
