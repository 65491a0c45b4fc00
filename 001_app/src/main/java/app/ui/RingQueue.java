/*
 * Ring buffer of Tokens with a power-of-two capacity. The constructor doubles from 2 up to minsize
 * (minsize 5 gives 8), add doubles the array when it is full, and get and removeFirst index
 * relative to head through & mask. Callers keep 0 <= i < size for get and call removeFirst only
 * when size > 0.
 */
package app.ui;

/** A queue that implements a ring buffer of arbitrary size. */

public class RingQueue {
        public RingQueue(int minsize)
	{
	    int size=2;
	    while(size<minsize)
		size*=2;
	    allocate(size);
	}
	public final void add(Token val)
	{
	    if(this.size==this.items.length)
		grow();
	    int index=(this.head+this.size)&mask;
	    this.items[index]=val;
	    this.size=this.size+1;
	}
	public final Token get(int i)
	{
	    int index=(this.head+i)&mask;
	    return this.items[index];
	}
	private final void grow()
	{
	    Token[] newItems=new Token[this.items.length*2];
	    for(int i=0;i<this.items.length;i++)
	    {
		// Copies in logical order through get, which is what lets head be reset to 0 afterwards.
		newItems[i]=this.get(i);
	    }
	    this.items=newItems;
	    this.mask=this.items.length-1;
	    this.head=0;
	}
	private final void allocate(int n)
	{
	    this.items=new Token[n];
	    this.mask=n-1;
	    this.head=0;
	    this.size=0;
	}
	public final void removeFirst()
	{
	    this.head=(this.head+1)&this.mask;
	    this.size=this.size-1;
	}
	private Token[] items;
	private int mask;
	private int head;
	public int size;
}
