/*
 * Graph tool that runs turtle commands typed into a TurtleAlgorithmEditor on the tool's graph.
 * initialize must run first, because it creates and shows the editor that runTurtle compiles from.
 * The tool reports directed edges and gray vertex and edge colors to the GraphBuilder base.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;

public class TurtleTool extends GraphBuilder {
   private TurtleAlgorithmEditor turtleAlg;
   private static final CindyLogger log = CindyLogger.forKey("de.telnetec.api.turtle.TurtleGraphAlg");

   public void initialize(Dispatcher disp) {
      super.initialize(disp);
      this.turtleAlg = new TurtleAlgorithmEditor();
      this.turtleAlg.show();
   }

   public boolean hasEdges() {
      return true;
   }

   public boolean hasDirectedEdges() {
      return true;
   }

   public int getMode() {
      return 1;
   }

   public Color getVertexColor() {
      return Color.gray;
   }

   public Color getEdgeColor() {
      return Color.gray;
   }

   public Color getStartColor() {
      return Color.white;
   }

   public String getAlgorithmName() {
      return "Turtle";
   }

   /**
    * Compiles the editor's commands against a new Context2, and a null array ends the run with no
    * effect. When getEndpoints finds nothing, the graph's first vertex is handled first, so a
    * start point exists before currentPoint is read.
    */
   public void runTurtle() {
      Context2 context = new Context2();
      Stepper[] steps = this.turtleAlg.compileCommands(context, this.graph);
      if (steps != null) {
         if (getEndpoints(this.graph) == null) {
            this.handleObject(this.graph.getFirstVertex());
         }

         context.currentPoint = getEndpoints(this.graph);

         // The loop ends only when a step sets context.error. Steppers are picked by
         // context.index, so the steps must keep it inside the array. Each step highlights its
         // editor line and is logged before it runs.
         while(!context.error) {
            Stepper step = steps[context.index];
            this.turtleAlg.markLine(context.index);
            log.debug("executing now: " + context.index + ": " + step);
            this.start();
            step.step();
         }

      }
   }

   public void executeAction() {
      this.colorizeGraph(this.graph);
   }

   public boolean canEdit() {
      return true;
   }
}
