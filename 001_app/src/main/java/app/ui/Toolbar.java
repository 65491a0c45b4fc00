/*
 * A panel that lays out toolbar items left to right in wrapping rows, collapses to a thin dotted
 * strip on double-click, and offers its actions in a popup menu. Collapsing moves the components
 * into savedComponents and removes them; expanding adds them back. Both then repack the enclosing
 * Frame. computeHeight repeats FlowLayout's wrapping to predict the height for a width, which
 * getRequiredHeight and map report. Painting goes through drawContent and drawToolbar.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class Toolbar extends BufferedPanel implements MouseListener, ItemContainer, HeightAware
{
   private static final CindyLogger log = CindyLogger.getLogger( "cinderella.toolkit.toolbar" );

   private boolean collapsed, collapsible = true;
   private Dimension preferredSize;
   private String toolbarId;
   private PopupMenu popupMenu;
   /**
    * Feeds only the popup menu, not the visible components.
    */
   private ToolbarAction[] items;
   /**
    * Non-null exactly while the toolbar is collapsed; computeHeight prefers it, so the height
    * still reflects the hidden content.
    */
   private Component[] savedComponents;

   public Toolbar( String toolbarId, ToolbarAction[] items )
   {
      super();

      this.items = items;

      // computeHeight casts the layout to FlowLayout and reads its gaps, so the layout must stay a
      // FlowLayout; setLayout2 refuses every replacement made through this class.
      setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
      setBackground( Color.lightGray );
      addMouseListener( this );
      this.toolbarId = toolbarId;
   }

   public void addSeparator()
   {
      addItem( new ToolbarSeparator() );
   }

   public void addGlue()
   {
      addItem( new ToolbarGlue() );
   }

   public boolean isCollapsed()
   {
      return collapsed;
   }

   /**
    * Null items are ignored.
    */
   public void addItem( ToolbarItem item )
   {
      if ( item != null )
         super.add( (Component)item );
   }

   /**
    * The popup trigger is checked on both press and release because AWT platforms differ in which
    * event carries it.
    */
   public void mousePressed( MouseEvent event )
   {
      if ( event.isPopupTrigger() )
      {
         showPopup( event );
      }
   }

   /**
    * The menu is built once and reused. The debug line reads items[0], so items must not be empty.
    * The menu is shown later on the UI thread.
    */
   private void showPopup( final MouseEvent event )
   {
      if ( popupMenu == null )
         buildPopup();
      log.debug( "ID = " + toolbarId + "; pup=" + items[0].getName() );
      MainFrame.getInstance().add( popupMenu );

      UiThread.invokeLater( new Runnable()
         {
            public void run()
            {
               log.debug( "runner.run: show" );

               popupMenu.show( Toolbar.this, event.getX(), event.getY() );
            }
         } );
   }

   private void buildPopup()
   {
      popupMenu = new PopupMenu();
      for ( int i = 0; i < items.length; i++ )
      {
         final ToolbarAction entry = items[i];
         MenuItem menuItem = new MenuItem( Messages.translate( entry.getName() ) );
         menuItem.addActionListener( new ActionListener()
            {
               public void actionPerformed( ActionEvent _e )
               {
                  log.debug( "item " + entry.getName() + " actionPerformed" );
                  // Every action must be a Plugin, because of this cast; choosing the entry queues
                  // a DialogCloseTask for it.
                  Dispatcher.jobQueue.enqueue( DialogCloseTask.create( (Plugin) entry, null, false,
                                                            null ) );
               }
            } );
         popupMenu.add( menuItem );
      }
   }


   public void mouseReleased( MouseEvent event )
   {
      if ( event.isPopupTrigger() )
      {
         showPopup( event );
      }
   }

   /**
    * Always throws, so setPanelLayout and setContentLayout throw too.
    */
   public void setLayout2( LayoutManager mg )
   {
      throw new IllegalAccessError( "cannot set layout on Toolbar" );
   }

   public void pack()
   {
      // nichts tun
   }

   public void addNamedItem( String id, ToolbarItem item )
   {
      addItem( item );
   }

   public void mouseEntered( MouseEvent e )
   {
   }

   public void mouseExited( MouseEvent e )
   {
   }

   public void mouseClicked( MouseEvent event )
   {
      // A double-click toggles collapse unless collapsible is false.
      if ( event.getClickCount() == 2 && collapsible )
      {
         setCollapsed( !collapsed );
      }
   }

   public String getToolbarId()
   {
      return toolbarId;
   }

   /**
    * Acts only on a real change. Expanding adds the saved components back in their original order.
    * The walk up the parents packs the first Frame ancestor so the window resizes; without a
    * Frame, the toolbar is only invalidated.
    */
   public synchronized void setCollapsed( boolean newValue )
   {
      if ( collapsed != newValue )
      {
         collapsed = newValue;
         if ( collapsed )
         {
            savedComponents = getComponents();
            removeAll();
         }
         else
         {
            // reset
            for ( int i = 0; i < savedComponents.length; i++ )
            {
               add( savedComponents[i] );
            }
            savedComponents = null;
         }
         invalidate();

         Component frame = this;
         while ( frame != null && !( frame instanceof Frame ) )
         {
            frame = frame.getParent();
         }
         if ( frame != null )
         {
            ( (Frame)frame ).pack();
         }
      }
   }

   /**
    * A collapsed toolbar is 7 high at any width. With a skin the height rounds up to a multiple of
    * 4: 7 becomes 8, and 33 becomes 36.
    */
   public int getRequiredHeight( int targetWidth )
   {
      int rval = computeHeight( targetWidth );
      if ( collapsed )
      {
         rval = 7;
      }
      if ( Skin.active )
      {
         rval = ( rval + 3 ) / 4 * 4;
      }
      return rval;
   }

   public int getComponentCount()
   {
      return getComponents().length;
   }

   /**
    * With 3-pixel insets and gaps of 2, left starts at 8. For width 100 and three components
    * 40×20, the third wraps because 92+40 > 100, giving 22 plus the last row: 22+20+6+4 = 52. No
    * components give 0.
    */
   public synchronized int computeHeight( int targetWidth )
   {
      int left, rowHeight = 0, vgap = 2, hgap = 2;
      FlowLayout flo;
      Insets ins;
      Dimension d;

      int height = 0;

      flo = (FlowLayout)getLayout();
      vgap = flo.getVgap();
      hgap = flo.getHgap();
      ins = getInsets();
      left = ins.left + ins.right + hgap;

      Component[] components = savedComponents == null ? getComponents() : savedComponents;
      for ( int i = 0; i < components.length; i++ )
      {
         d = components[i].getPreferredSize();
         if ( left + d.width > targetWidth )
         {
            left = ins.left + ins.right + hgap;
            height += rowHeight + vgap;
            rowHeight = 0;
         }
         left += d.width + hgap;
         rowHeight = Math.max( rowHeight, d.height );
      }

      if ( components.length != 0 )
         height += rowHeight + ins.top + ins.bottom + 2 * vgap;

      return height;
   }

   public void drawToolbar( Graphics g )
   {
      Dimension d = getSize();
      if ( Skin.active )
      {
         Skin.paintBackground( g, d.width, d.height );
      }
      else
      {
         g.setColor( getBackground() );
         g.fillRect( 0, 0, d.width, d.height );
         // Without a skin: a flat fill and a raised 3D border.
         g.draw3DRect( 0, 0, d.width - 1, d.height - 1, true );
      }
      if ( !collapsed )
         super.paintContents( g );
      else
      {
         Color bg = getBackground();
         // In the collapsed strip, a sunken 6-pixel box is drawn, then staggered dots every 4
         // pixels up to w. Lighter dots sit on rows 1, 3 and 5, starting at x = 3, 1, 3; darker
         // dots sit on rows 2 and 4, starting at x = 0 and 2.
         int w = computeHeight(d.width);
         g.draw3DRect( 0, 0, w, 6, false );
         g.setColor( bg.brighter() );
         for ( int j = 1; j < 6; j += 2 )
            for ( int i = ( j + 2 ) % 4; i < w; i += 4 )
               g.drawLine( i, j, i, j );

         g.setColor( bg.darker() );
         for ( int j = 2; j < 6; j += 2 )
            for ( int i = ( j + 2 ) % 4; i < w; i += 4 )
               g.drawLine( i, j, i, j );
      }
   }

   /**
    * Skips AWT's default background clear; drawToolbar fills the whole area itself.
    */
   public void update(Graphics g) {  
     paint(g);
   }
   
   /**
    * Fixed 3-pixel insets on each side, which computeHeight adds to each row width and to the
    * total height.
    */
   public Insets getInsets()
   {
      return new Insets( 3, 3, 3, 3 );
   }

   public Dimension getPreferredSize()
   {
      // A preferredSize that has been set overrides the layout's own size.
      return preferredSize != null ? preferredSize : super.getPreferredSize();
   }

   public void drawContent( Graphics g )
   {
      drawToolbar( g );
   }

   public int map( int width )
   {
      return getRequiredHeight( width );
   }

   public String getLabel()
   {
      return getToolbarId();
   }

   /**
    * A vertical separator parts groups within a row; a horizontal one starts a new row.
    */
   public void addVerticalSeparator()
   {
      addSeparator();
   }

   public void addHorizontalSeparator()
   {
      // A horizontal separator is implemented as glue.
      addGlue();
   }

   public void setRenderer( Displayable item )
   {
      // Adds the component directly, bypassing addItem's null check.
      super.add( (Component)item );
   }

   public void addSlider( Slider slider )
   {
      setRenderer( slider );
   }

   /**
    * Ends a group of items.
    */
   public void close()
   {
      addSeparator();
   }

   public void setActive( boolean enabled )
   {
      setEnabled( enabled );
   }

   public void refresh()
   {
      validate();
      repaint();
   }

   public boolean isReady()
   {
      // The toolbar counts as ready once it is showing on screen.
      return isShowing();
   }

   public void addPanel( String id, Displayable panel )
   {
      super.add( (Component)panel );
   }

   public void setPanelLayout( LayoutManager layout )
   {
      setLayout2( layout );
   }

   public void setContentLayout( LayoutManager layout )
   {
      setLayout2( layout );
   }

}
