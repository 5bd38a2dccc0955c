/*
 * Interactive Swing window for trying the triangulation-based hull. A left click adds a point, any
 * other button removes the point under the cursor, and every repaint runs the Voronoi sweep over
 * all points through a forwarding wrapper into a TriangulationRepresentation, which then paints
 * itself over the points. Mouse movement only tracks which point lies under the cursor, and that
 * hover state decides whether a left click adds and what another button removes. Each press also
 * resets the cutoff rule to DEFAULT.
 */
package com.nordeza.utils.concavehull;

import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.VoronoiAlgorithm;
import com.nordeza.utils.concavehull.voronoi.representation.AbstractRepresentation;
import com.nordeza.utils.concavehull.voronoi.representation.RepresentationFactory;
import com.nordeza.utils.concavehull.voronoi.representation.RepresentationInterface;
import com.nordeza.utils.concavehull.voronoi.representation.triangulation.TriangulationRepresentation;
import com.nordeza.utils.concavehull.voronoi.statusstructure.VLinkedNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MinimalConcaveHullTest extends JFrame {
	private static final long serialVersionUID = 8173924908634660900L;
	public static final int FRAME_WIDTH = 800;
    public static final int FRAME_HEIGHT = 400;
    public static final int POINT_SIZE = 10;
        
    /**
     * Points in insertion order, shared by the press handler, the hover lookup and painting.
     */
    private ArrayList<VPoint> _points=new ArrayList<>();
    private TestRepresentationWrapper _representationwrapper=new TestRepresentationWrapper();
	
	private AbstractRepresentation _representation;
    
    private SignalPanel panel;
    
    public MinimalConcaveHullTest() {
        initComponents();
        // Runs before _representation is created, so its null check skips the mode setters.
        updateMinimumSpanningTree(false);
        // Writes a static field of TriangulationRepresentation, which every instance shares.
        updateMaxEdgesToRemove(-1);
        _representation=RepresentationFactory.createTriangulationRepresentation();
   
        // Needs the representation created just above, since it casts it and installs the cutoff
        // rule on it.
        updateControls(TriangleMode.DEFAULT);
        
        panel=new SignalPanel();
        getContentPane().add(panel,BorderLayout.CENTER);
        
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame: on a 1920x1080 screen, x = (1920-800)/2 = 560 and y = (1080-400)/2 =
        // 340.
        super.setBounds( (screensize.width - FRAME_WIDTH) / 2,(screensize.height - FRAME_HEIGHT) / 2, FRAME_WIDTH,FRAME_HEIGHT);
    }
    
    public static void main(String[] args) {
        new MinimalConcaveHullTest().setVisible(true);
    }
    
    private void initComponents() {
                
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Non-convex Hull Test Program");

    }
    
    private class SignalPanel extends JPanel implements MouseListener,MouseMotionListener {
		private static final long serialVersionUID = -8465701941840370943L;
		public SignalPanel() {
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
		}
		
		@Override
		public void mouseClicked(MouseEvent arg0) {}

		@Override
		public void mouseEntered(MouseEvent arg0) {}

		@Override
		public void mouseExited(MouseEvent arg0) {}

		@Override
		public void mousePressed(MouseEvent e) {
            
			// left button adds a point, any other button removes the point under the cursor
			if(e.getButton()==MouseEvent.BUTTON1) {
	            // A press over an existing point adds nothing.
	            if (attentiontovpoint == null) {
	            	
	            	if (_representation == null) {
	                    _points.add(new VPoint(e.getX(), e.getY()));
	                }
	                else {
	                    // When a representation exists, it creates the point object instead of a
	                    // plain VPoint.
	                    _points.add(_representation.createPoint(e.getX(), e.getY()));
	                }
	                // The new point now lies under the cursor, so this lookup sets
	                // attentiontovpoint to it, and a second press at the same spot adds nothing
	                // until the mouse moves off.
	                int mouseoverindex = getPointOverIndex(e.getX(), e.getY());
	                if (mouseoverindex != attentiontopoint) {
	                    attentiontopoint = mouseoverindex;
	                }
	            }
			}
			else {
				if (attentiontovpoint != null) {
					// remove(Object) drops the first element equal to the hovered point.
					_points.remove(attentiontovpoint);
                    // Hover state is cleared and then looked up again, since another point may
                    // still lie under the cursor after the removal.
                    attentiontopoint = -1;
                    attentiontovpoint=null;
                    int mouseoverindex = getPointOverIndex(e.getX(), e.getY());
                    if (mouseoverindex != attentiontopoint) {
                        attentiontopoint = mouseoverindex;
                    }
                }
			}
            
            getParent().repaint();
            
            // Resets the cutoff rule to DEFAULT after every press and requests another repaint.
            updateControls(TriangleMode.DEFAULT);
        }

		@Override
		public void mouseReleased(MouseEvent arg0) {}
		
		@Override
	    public void paintComponent(Graphics _g) {
			Graphics2D g=(Graphics2D)_g;
			
			double width=getWidth();
			double height=getHeight();
			
			g.setColor(Color.white);
			g.fillRect(0, 0, (int)width, (int)height);
			
			try {
				g.setColor(Color.red);
	            // The sweep runs inside paint, so the hull is rebuilt from the current point list
	            // on every repaint.
	            _representationwrapper.innerrepresentation=_representation;
	            
	            if(_points!=null)
	            	VoronoiAlgorithm.generateVoronoi(_representationwrapper, _points);
			}
			catch(Error e) {
				// Any failure of the sweep discards all points, so the next repaint starts from an
				// empty set instead of failing again.
				_points.clear();
			}
			catch(RuntimeException ex) {
				_points.clear();
			}
            
            if (_points != null) {
                g.setColor(Color.blue);
                for (VPoint point : _points) {
                    // Centres a POINT_SIZE circle on the point: a point at (100,50) fills an oval
                    // from (95,45), 10 wide and 10 high.
                    g.fillOval(point.x - (POINT_SIZE / 2), point.y - (POINT_SIZE / 2), POINT_SIZE, POINT_SIZE);
                }
            }
            
            if (_representation != null) {
                g.setColor(Color.magenta);
				try {
					// Failures while painting the representation are swallowed, and the points are
					// kept.
					_representation.paint(g);
				}
				catch(Error e) {}
                catch(RuntimeException ex) {}
                
            }
		}
		
		private int mouse_x=-1;
	    private int mouse_y=-1;
	    
	    /**
	     * Index into _points of the hovered point, or -1; attentiontovpoint holds the same point
	     * as an object, and the press handler acts on that.
	     */
	    private int attentiontopoint = -1;
	    private VPoint attentiontovpoint = null;

		@Override
		public void mouseDragged(MouseEvent arg0) {}
		
		@Override
		public void mouseMoved(MouseEvent e) {
			// A new lookup runs only when the position has changed.
			if ((mouse_x != e.getX()) || (mouse_y != e.getY())) {
                mouse_x = e.getX();
                mouse_y = e.getY();
                int mouseoverindex = getPointOverIndex(mouse_x, mouse_y);
                if (mouseoverindex != attentiontopoint) {
                    attentiontopoint = mouseoverindex;
                }
            }
		}
		
		/**
		 * Returns the index of the first point whose box reaches 5 pixels each way, edges
		 * included, and sets attentiontovpoint to that point or to null. Earlier points win where
		 * boxes overlap. A cursor at (105,50) hits a point at (100,50), but (106,50) does not.
		 */
		private int getPointOverIndex(int mouse_x, int mouse_y) {
        	int result=-1;
        	
	        for (int x = 0; x < _points.size(); x++) {
				VPoint point = _points.get(x);
				if ((mouse_x >= point.x - (POINT_SIZE / 2)) && (mouse_x <= point.x + (POINT_SIZE / 2)) && (mouse_y >= point.y - (POINT_SIZE / 2)) && (mouse_y <= point.y + (POINT_SIZE / 2))) {
					
					attentiontovpoint=point;
					
				    return x;
				}
	        }
	        
	        attentiontovpoint=null;
	        
	        return result;
		}
    }
    
	/**
	 * Same forwarding wrapper as in ConcaveHull: each callback goes on to innerrepresentation if
	 * it is set, and circle-event centres of the current run are kept in circleevents, which
	 * beginAlgorithm clears.
	 */
	public class TestRepresentationWrapper implements RepresentationInterface  {
        private final ArrayList<VPoint> circleevents = new ArrayList<>();
        private RepresentationInterface innerrepresentation=null;
        
        public TestRepresentationWrapper() {
        	
        }
        
        @Override
		public void beginAlgorithm(Collection<VPoint> points) {
			
        	circleevents.clear();
        	if (innerrepresentation != null)
        				innerrepresentation.beginAlgorithm(points);
		}
		
        @Override
		public void siteEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3) {
			if (innerrepresentation != null)
				innerrepresentation.siteEvent(n1, n2, n3);
			
		}
		
        @Override
		public void circleEvent(VLinkedNode n1, VLinkedNode n2, VLinkedNode n3, int circle_x, int circle_y) {
			
        	circleevents.add(new VPoint(circle_x, circle_y));
        	if (innerrepresentation != null)
				innerrepresentation.circleEvent(n1, n2, n3, circle_x, circle_y);
		}
		
        @Override
		public void endAlgorithm(Collection<VPoint> points, int lastsweeplineposition,VLinkedNode headnode ) { 			
        	if (innerrepresentation != null)
				innerrepresentation.endAlgorithm(points, lastsweeplineposition, headnode);
		}
		
    }
                  
    private void updateMinimumSpanningTree(boolean minSpanningTreeMode) {
    
        if (_representation != null) {
            TriangulationRepresentation triangularrep = (TriangulationRepresentation)_representation;
            if (minSpanningTreeMode) {
                triangularrep.setDetermineMinSpanningTreeMode();
            }
            else {
                triangularrep.setReduceOuterBoundariesMode();
            }
            repaint();
        }
    }
    
    private void updateMaxEdgesToRemove(int value) {
    	
        // Static, so the value reaches every TriangulationRepresentation.
        TriangulationRepresentation.MAX_EDGES_TO_REMOVE = value;
        repaint();
    }
    
    /**
     * Each mode builds a cutoff rule that the representation calls with itself, and a null or
     * unmatched mode returns before anything changes. NORMALISED and SMALLEST read fields that
     * nothing assigns, so they give the minimum length and the spanning-tree maximum.
     */
    private void updateControls(TriangleMode mode) {
    
        TriangulationRepresentation trianglarrep = (TriangulationRepresentation)_representation;
        TriangulationRepresentation.CalcCutOff calccutoff;
        if (mode == TriangleMode.DEFAULT) {
            calccutoff = new TriangulationRepresentation.CalcCutOff() {
                
                public int calculateCutOff(TriangulationRepresentation rep) {
                    return 0;
                }
                
            };
        }
        else if (mode ==  TriangleMode.NORMALISED) {
            calccutoff = new TriangulationRepresentation.CalcCutOff() {
            	double percentage = 0;
                
                public int calculateCutOff(TriangulationRepresentation rep) {
                    double min = rep.getMinLength();
                    double max = rep.getMaxLength();
                    int val = (int)((max - min)*percentage + min);
                   
                    return val;
                }
                
            };
        }
        else if (mode == TriangleMode.MINIMUM) {
            calccutoff = new TriangulationRepresentation.CalcCutOff() {
                
                public int calculateCutOff(TriangulationRepresentation rep) {
                    int val = rep.getMaxLengthOfMinimumSpanningTree();
                   
                    return val;
                }
                
            };
        }
        else if (mode == TriangleMode.MAXIMUM) {
            calccutoff = new TriangulationRepresentation.CalcCutOff() {
                
                public int calculateCutOff(TriangulationRepresentation rep) {
                    int val = rep.getMaxLengthOfSmallestTriangleEdge();
                    
                    return val;
                }
                
            };
        }
        else if (mode == TriangleMode.SMALLEST) {
            calccutoff = new TriangulationRepresentation.CalcCutOff() {
            	float proportion1=0;
                
                public int calculateCutOff(TriangulationRepresentation rep) {
                    double proportion = proportion1 / 100.0;
                    
                    int val = (int)(rep.getMaxLengthOfMinimumSpanningTree()*(1.0-proportion) + rep.getMaxLengthOfSmallestTriangleEdge()*(proportion));
                   
                    return val;
                }
                
            };
        }
        else {
            return;
        }
        trianglarrep.setCalcCutOff(calccutoff);
        repaint();
    }
    
    public enum TriangleMode {
        DEFAULT,NORMALISED,MINIMUM,MAXIMUM,SMALLEST;
    }
}
