/*
 * Computes a concave hull of 2D points by running a Voronoi sweep whose events are forwarded
 * through an inner wrapper to a ConcaveRepresentation, which then yields the hull vertices. Input
 * coordinates are cut to integers before the sweep. The cutoff rule the representation uses is
 * picked by setTriangleMode or fixed by setCutOff, and whichever was called last applies to later
 * hull computations. The edge limit lives in a static field of ConcaveRepresentation, so every
 * instance shares it.
 */
package com.nordeza.utils.concavehull;

import com.badlogic.gdx.math.Vector2;
import com.nordeza.utils.concavehull.voronoi.VPoint;
import com.nordeza.utils.concavehull.voronoi.VoronoiAlgorithm;
import com.nordeza.utils.concavehull.voronoi.representation.AbstractRepresentation;
import com.nordeza.utils.concavehull.voronoi.representation.RepresentationInterface;
import com.nordeza.utils.concavehull.voronoi.representation.concaveRepresenation.ConcaveRepresentation;
import com.nordeza.utils.concavehull.voronoi.representation.concaveRepresenation.VVertex;
import com.nordeza.utils.concavehull.voronoi.statusstructure.VLinkedNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConcaveHull {
	/**
	 * One wrapper is kept for the object's lifetime, and computeHull_internal points it at the
	 * representation before each sweep.
	 */
	private TestRepresentationWrapper _representationwrapper=new TestRepresentationWrapper();
	
	private AbstractRepresentation _representation;
	
	public ConcaveHull() {
		
		// MAX_EDGES_TO_REMOVE is static, so this write and the one below reach every ConcaveHull;
		// the later -1 replaces this 50.
		ConcaveRepresentation.MAX_EDGES_TO_REMOVE=50;
		
		// Runs while _representation is still null, so its null check skips both mode setters.
		updateMinimumSpanningTree(false);
        updateMaxEdgesToRemove(-1);
        _representation= new ConcaveRepresentation();
   
        // Needs the representation created above, because setTriangleMode casts it and installs
        // the cutoff rule on it; the DEFAULT rule returns 0.
        setTriangleMode(TriangleMode.DEFAULT);
	}
	
	                  
    private void updateMinimumSpanningTree(boolean minSpanningTreeMode) {
    
        if (_representation != null) {
            ConcaveRepresentation triangularrep = (ConcaveRepresentation)_representation;
            if (minSpanningTreeMode) {
                triangularrep.setDetermineMinSpanningTreeMode();
            }
            else {
                triangularrep.setReduceOuterBoundariesMode();
            }
        }
    }
    
    private void updateMaxEdgesToRemove(int value) {
    	
        ConcaveRepresentation.MAX_EDGES_TO_REMOVE = value;
    }
 
    /**
     * Each mode builds a CalcCutOff that the representation calls with itself. A null or unmatched
     * mode returns early and leaves the previous rule in place.
     */
    public void setTriangleMode(TriangleMode mode) {
    	
        ConcaveRepresentation trianglarrep = (ConcaveRepresentation)_representation;
        ConcaveRepresentation.CalcCutOff calccutoff;
        if (mode == TriangleMode.DEFAULT) {
            calccutoff = new ConcaveRepresentation.CalcCutOff() {
                
                public int calculateCutOff(ConcaveRepresentation rep) {
                    return 0;
                }
                
            };
        }
        else if (mode ==  TriangleMode.NORMALISED) {
            calccutoff = new ConcaveRepresentation.CalcCutOff() {
            	// Nothing assigns percentage, so the formula gives min: with min 3 and max 9,
            	// (9-3)*0+3 = 3, and the int cast truncates.
            	double percentage = 0;
                
                public int calculateCutOff(ConcaveRepresentation rep) {
                    double min = rep.getMinLength();
                    double max = rep.getMaxLength();
                    int val = (int)((max - min)*percentage + min);
                   
                    return val;
                }
                
            };
        }
        else if (mode == TriangleMode.MINIMUM) {
            calccutoff = new ConcaveRepresentation.CalcCutOff() {
                
                public int calculateCutOff(ConcaveRepresentation rep) {
                    int val = rep.getMaxLengthOfMinimumSpanningTree();
                   
                    return val;
                }
                
            };
        }
        else if (mode == TriangleMode.MAXIMUM) {
            calccutoff = new ConcaveRepresentation.CalcCutOff() {
                
                public int calculateCutOff(ConcaveRepresentation rep) {
                    int val = rep.getMaxLengthOfSmallestTriangleEdge();
                    
                    return val;
                }
                
            };
        }
        else if (mode == TriangleMode.SMALLEST) {
            calccutoff = new ConcaveRepresentation.CalcCutOff() {
            	// proportion1 stays 0, so the blend equals the spanning-tree maximum: with that at
            	// 40 and the triangle-edge value at 20, 40*1.0+20*0 = 40.
            	float proportion1=0;
                
                public int calculateCutOff(ConcaveRepresentation rep) {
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
    }
    
    /**
     * Installs a rule that returns the captured value whatever the representation holds, replacing
     * any rule from setTriangleMode.
     */
    public void setCutOff(final int value) {
    	
        ConcaveRepresentation trianglarrep = (ConcaveRepresentation)_representation;
        ConcaveRepresentation.CalcCutOff calccutoff = new ConcaveRepresentation.CalcCutOff() {
            
            public int calculateCutOff(ConcaveRepresentation rep) {
                return value;
            }
            
        };
        trianglarrep.setCalcCutOff(calccutoff);
    }
    
    /**
     * @param points the elements of the set to compute the hull
     * @return the vertices of the concave hull
     */
    public Vector2[] computeHull(List<Vector2> points) {
    	
    	// A null or empty list gives null, not an empty array.
    	if(points!=null && points.size()!=0) {
    	
	        ArrayList<VPoint> points_=new ArrayList<>();
	        // The int casts truncate toward zero, so (2.7, -2.7) becomes (2, -2), and nearby
	        // points can collapse onto one.
	        for(int i=0;i<points.size();i++)
	        	points_.add(new VVertex((int)points.get(i).x,(int)points.get(i).y));
	        
	        Vector2[] result=computeHull_internal(points_);
	
	        return result;
    	}
    	
    	return null;
    }
    
	/**
     * @param points the elements of the set to compute the hull, as interleaved x,y pairs
     * @return the vertices of the concave hull
     */
    public Vector2[] computeHull3(float[] points) {
    	
    	ArrayList<VPoint> points_=new ArrayList<>();
    	
    	if(points!=null && points.length!=0) {
		
			// Values are read as x,y pairs, and an odd length drops the last value: {1,2,3,4,5}
			// yields (1,2) and (3,4). Unlike computeHull, plain VPoint objects are built.
			for(int i=1;i<points.length;i+=2)
				points_.add(new VPoint((int)points[i-1],(int)points[i]));
			
			Vector2[] result=computeHull_internal(points_);
	
			return result;
    	}
    	
    	return null;
    }
    
    /**
     * Points the wrapper at the current representation, runs the sweep, which delivers its events
     * through the wrapper, then reads the vertices the representation holds afterwards.
     */
    private Vector2[] computeHull_internal(ArrayList<VPoint> points) { 		
    	
        _representationwrapper.innerrepresentation=_representation;
               
        if(points!=null)
        	VoronoiAlgorithm.generateVoronoi(_representationwrapper, points);
        
        return ((ConcaveRepresentation)_representation).GetVertices();
    }
    
    public enum TriangleMode {
        DEFAULT,NORMALISED,MINIMUM,MAXIMUM,SMALLEST;
    }
    
    /**
     * Forwards each sweep callback to innerrepresentation when it is set, and keeps the centre of
     * every circle event of the current run in circleevents.
     */
    public class TestRepresentationWrapper implements RepresentationInterface  {
        private final ArrayList<VPoint> circleevents = new ArrayList<>();
        private RepresentationInterface innerrepresentation=null;
        
        public TestRepresentationWrapper() {
        	
        }
        
        @Override
		public void beginAlgorithm(Collection<VPoint> points) {
			
        	// Clearing here keeps circle centres from an earlier run out of this one.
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
}
