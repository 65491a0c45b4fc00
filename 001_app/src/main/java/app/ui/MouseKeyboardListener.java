package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

/**
 * This Class implements the glue between the generic Java-mouse/keyboard
 * Events and the abstract event system used by Cinderella.
 * 
 */
public class MouseKeyboardListener implements MouseAndKeyListener {

	public static CindyLogger log=CindyLogger.forKey("de.telnetec.ports.GenericListener");
	
    public Dispatcher dispatcher;
    public Vec lastPoint=new Vec();
    /**
     * True from an accepted press until its release; drags and releases seen while false are
     * ignored.
     */
    private boolean pressed;
    private int pressX;
    private int pressY;
    /**
     * While set, the active tool is kept across presses instead of being chosen again. It is set
     * from isExclusive on press and kept only while isHidden holds on release or move.
     */
    private boolean toolLocked;

    // the tool that will be used in the next press
    private Tool pendingTool;

    private Tool activeTool;
    /**
     * True from a press until a drag moves more than the squared distance 20 away; it gates click
     * detection on release.
     */
    private boolean clickCandidate;
    
    /**
     * create a new MouseKeyboardListener,
     */
    public MouseKeyboardListener(Dispatcher dispatcher) {
        this.dispatcher=dispatcher;
    }

    /**
     * The pending tool is set as the active tool directly before
     * the next mouse-press
     * 
     * @param t the pending Tool
     */
    public void setPendingTool(Tool t) {
        pendingTool = t;
    }

    /**
     * the click-event is ignored.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * the mouse is presed
     */
    public void mousePressed(MouseEvent ev) {
        // Any exception here is shown through Dialogs.showException instead of leaving the
        // handler.
        try {

            // ignore repeated presses
            if (pressed)
                return;

            // a right click gives the popup of the element under the mouse, or of the view
            if (ev.isPopupTrigger()) {
                ((Canvas) ev.getSource()).showPopupMenu(ev.getX(), ev.getY(), dispatcher);
                return;
            }

            // ignore presses above the component
            if (ev.getY() < 0)
                return;
            
            // make focus
			Component sourceComponent = (Component) ev.getSource();
			sourceComponent.requestFocus();
			
            // Set before the tool is chosen and reset below if the tool is unavailable, so that
            // press's release and drags are ignored.
            pressed = true;

			int modifiers = ev.getModifiers();

			// Order of choice: a pending tool, consumed once; then the alt or ctrl holder by
			// modifier bit; then the plain holder. The smallUnit bit wins when both bits are set.
			if (!toolLocked) {
				if (pendingTool != null) {
					// if there is a pending-Tool,
					// we use it as the active tool

					activeTool = pendingTool;
					pendingTool = null;
				} else {
					// use the modifier tools if a modifier is present
					if ((modifiers & SystemInfo.smallUnit) != 0) {
						activeTool = (Tool) dispatcher.altToolHolder.getValue();
					} else if ((modifiers & SystemInfo.tinyUnit) != 0) {
						activeTool = (Tool) dispatcher.ctrlToolHolder.getValue();
					} else {
						activeTool = (Tool) dispatcher.toolHolder.getValue();
					}
				}

				toolLocked = activeTool.isExclusive();
			}

			// The event source must be a Canvas as well as a Component.
			Canvas sourceCanvas = (Canvas) ev.getSource();
			if (sourceCanvas.isFrozen() && !activeTool.isAvailable()) {
                pressed = false;
                return;
            }
			
            Persistence persistence=sourceCanvas.persistence;
            // lastPoint is one shared object; every mouse event overwrites its coordinates.
            persistence.mapPoint(ev.getPoint(), lastPoint);
            pressX=ev.getX();
            pressY=ev.getY();
            clickCandidate=true;
            
            dispatchPress(activeTool, ev, sourceCanvas);
        	
        } catch (Exception e) {
            Dialogs.showException(e, false, dispatcher);
        }
    }

	public void dispatchPress(Tool tool, MouseEvent ev, Canvas sourceCanvas) {
		// The action is queued first and the dispatcher last, so the dispatcher's update runs
		// after the action.
		Dispatcher.actionStack.push(PooledDragTool.obtain(tool,ev,lastPoint,sourceCanvas));
        Dispatcher.actionStack.push(dispatcher);        
	}

	public void dispatchRelease(Tool tool, MouseEvent ev, Canvas sourceCanvas) {
		Dispatcher.actionStack.push(MouseTool2.obtain(tool,ev,lastPoint,sourceCanvas));
        Dispatcher.actionStack.push(dispatcher);
	}

	public void dispatchClick(Tool tool, MouseEvent ev, Canvas sourceCanvas) {
		Dispatcher.actionStack.push(ElementPool.obtain(tool,ev,lastPoint,sourceCanvas));
        Dispatcher.actionStack.push(dispatcher);
	}

	public void dispatchDrag(Tool tool, MouseEvent modifiedEvent, Canvas sourceCanvas) {
		Dispatcher.actionStack.push(PooledMouseTool.create(tool,modifiedEvent,lastPoint,sourceCanvas));
 	    Dispatcher.actionStack.push(dispatcher);
	}

	/**
	 * Move and key dispatches push only the action, never the dispatcher.
	 */
	public void dispatchMove(Tool tool, MouseEvent modifiedEvent, Canvas sourceCanvas) {
		Dispatcher.actionStack.push(PooledMouseHandler.obtain(tool,modifiedEvent,lastPoint,sourceCanvas));
	}
	
	public void dispatchKeyTyped(Tool tool, KeyEvent ev) {
		Dispatcher.actionStack.push(KeyTypedAction.obtain(tool,ev));
	}

	public void dispatchKeyReleased(Tool tool, KeyEvent ev) {
		Dispatcher.actionStack.push(KeyEventAction.obtain(tool,ev));
	}

	public void dispatchKeyPressed(Tool tool, KeyEvent ev) {
		Dispatcher.actionStack.push(KeyTool.obtain(tool,ev));
	}
	
    /**
     * mouseRelease event handling
     */
    public void mouseReleased(MouseEvent ev) {
        try {

            // ignore releases without corresponding press
            if (!pressed)
                return;
            pressed = false;

            Canvas sourceCanvas = (Canvas) ev.getSource();
            Persistence persistence=sourceCanvas.persistence;
            persistence.mapPoint(ev.getPoint(), lastPoint);

            // The release is always dispatched before any click.
            dispatchRelease(activeTool,ev,sourceCanvas);
            
            if (clickCandidate) {
                // A release counts as a click when the squared press-to-release distance is under
                // 10: 3 px right gives 9 and clicks, 2 and 3 px gives 13 and does not.
                int deltaX = pressX - ev.getX();
                int deltaY = pressY - ev.getY();
                if (deltaX * deltaX + deltaY * deltaY < 10) { 
                    dispatchClick(activeTool,ev,sourceCanvas);
                }
            }
            
            /////// unlock form-exclusive tools ////////
            if (toolLocked)
                toolLocked = activeTool.isHidden();

        } catch (Exception e) {
            Dialogs.showException(e, false, dispatcher);
        }
    }

    /**
     * mouseEntered event handling
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * mouseExited event handling
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * mouseDragged event handling
     */
    public void mouseDragged(MouseEvent ev) {
        try {

            // ignore drags during non-press
            if (!pressed)
                return;
            
            // again, first convert input-coordinates to internal notation
            Canvas sourceCanvas = (Canvas) ev.getSource();
            
            Persistence persistence=sourceCanvas.persistence;
            persistence.mapPoint(ev.getPoint(), lastPoint);

            if (clickCandidate) {
                int deltaX = pressX - ev.getX();
                int deltaY = pressY - ev.getY();
                // Squared distance above 20 ends the candidate, e.g. 5 px gives 25. 4 and 2 px
                // gives 20 and keeps it. Once cleared it stays false until the next press.
                if (deltaX * deltaX + deltaY * deltaY > 20) { /* little sensitivity for accepting clicks only and no drags */
                    clickCandidate = false;
                }
            }

                        
            dispatchDrag(activeTool,ev,sourceCanvas);

        } catch (Exception e) {
            Dialogs.showException(e, false, dispatcher);
        }
    }
    
    /**
     * mouseMoved event handling
     */
    public void mouseMoved(MouseEvent ev) {
        try {
            
            Canvas sourceCanvas = (Canvas) ev.getSource();
            Persistence persistence=sourceCanvas.persistence;
            persistence.mapPoint(ev.getPoint(), lastPoint);
            
            // Unlocked moves go to the holder's current tool, ignoring any pending tool.
            if (toolLocked) {
                dispatchMove(activeTool,ev,sourceCanvas);
                
                /////// unlock form-exclusive tools ////////
                toolLocked = activeTool.isHidden();
            } else {
                dispatchMove((Tool) dispatcher.toolHolder.getValue(), ev, sourceCanvas);
            }
        } catch (Exception e) {
            Dialogs.showException(e, false, dispatcher);
        }
    }


    /**
     * keyTyped event handling:
     * pass the event to the active tool of the dispatcher
     */
    public void keyTyped(KeyEvent ev) {

    	if (log.isEnabled()) log.debug(ev);
        
        // Key events skip activeTool and pendingTool and go to toolHolder's current value. Unlike
        // keyReleased, exceptions here are not caught.
        dispatchKeyTyped((Tool) ((ModelHolder) dispatcher.toolHolder).value, ev);
    }

    /**
     * keyPressed event handling:
     * pass the event to the active tool of the dispatcher
     */
    public void keyPressed(KeyEvent ev) {

    	if (log.isEnabled()) log.debug(ev);
        
        dispatchKeyPressed((Tool) ((ModelHolder) dispatcher.toolHolder).value, ev);
    }

    /**
     * keyReleased event handling:
     * pass the event to the active tool of the dispatcher
     */
    public void keyReleased(KeyEvent ev) {
        try {
            
            // The Escape command is pushed before the key-release action. The release is
            // dispatched even when this block throws.
            if (ev.getKeyCode() == KeyEvent.VK_ESCAPE) {
                AbstractCommand cmd = new AbstractCommand() {
                    public void run() {
                        ((Tool) ((ModelHolder) dispatcher.toolHolder).value).onActivate();
                        ((Tool) ((ModelHolder) dispatcher.toolHolder).value).clearSelection();
                    }
                };
                Dispatcher.actionStack.push(cmd);
            }
            
           
        } catch (Exception e) {
            Dialogs.showException(e, false, dispatcher);
        }
        
        dispatchKeyReleased((Tool) ((ModelHolder) dispatcher.toolHolder).value, ev);
    }
    
    /**
     * One listener per dispatcher key; repeated calls share the same press and lock state.
     */
    private static HashMap instances=new HashMap();    
    
    public static MouseKeyboardListener getInstance(Dispatcher d) {
	    MouseKeyboardListener mkl=(MouseKeyboardListener)instances.get(d);	   
	    if (mkl==null) {
	      mkl=new MouseKeyboardListener(d);
	      instances.put(d, mkl);
	    }
	    return mkl;
	}    

}
