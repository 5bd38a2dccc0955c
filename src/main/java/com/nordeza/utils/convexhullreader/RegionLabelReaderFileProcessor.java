/*
 * Turns each .png or .jpg image in an input tree into outline polygons built from the coordinates
 * of its pixels with nonzero alpha, using either a convex hull or a concave hull simplified by
 * Ramer–Douglas–Peucker. process clears the collected pages and lets the FileProcessor base call
 * processFile for each image. It then writes every page as one hand-built JSON document named
 * packFileName in the output root. Each image's settings come from the default settings' map keyed
 * by the image's base name, falling back to the defaults themselves.
 */
package com.nordeza.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.tools.FileProcessor;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.nordeza.utils.RamerDouglasPeucker;
import com.nordeza.utils.concavehull.ConcaveHull;
import com.nordeza.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionLabelReaderFileProcessor extends FileProcessor {
	private File root;
	private ObjectMap<File, HullReaderSettings> dirToSettings = new ObjectMap();
	private Json json = new Json();
	ArrayList<File> ignoreDirs = new ArrayList<File>();
	private HashMap<String, HullPage> _hullPages = null;
	private final HullReaderSettings _defaultSettings;
	private String packFileName;

	//~ Constructors -----------------------------------------------------------

	public RegionLabelReaderFileProcessor(HullReaderSettings defaultSettings, String packFileName) {
		this._defaultSettings = defaultSettings;
		this._hullPages = new HashMap<String, HullPage>();
		// A name without a dot gets the suffix, e.g. "atlas" becomes "atlas.hullatlas";
		// "pack.json" is kept as it is.
		this.packFileName = (packFileName.indexOf('.') == -1) ? packFileName + ".hullatlas" : packFileName;

		this.setFlattenOutput(true);
		this.addInputSuffix(new String[]{".png", ".jpg"});
	}

	public RegionLabelReaderFileProcessor(String packFileName) {
		this(new HullReaderSettings(), packFileName);
	}

	//~ Methods ----------------------------------------------------------------
	@Override
	public ArrayList<Entry> process(File inputFile, File outputRoot) throws Exception {
		// Without this, pages from an earlier call would be written again.
		this._hullPages.clear();

		// The base walks the input and runs processFile per image, so _hullPages is complete
		// before serialisation.
		ArrayList<Entry> result = super.process(inputFile, outputRoot);

		root = inputFile;

		// The result is {"images":[...]}; with no pages createJsonString returns "" and the array
		// is empty.
		String json_string = "";
		json_string += "{ \"images\": [";
		String json_result = createJsonString();
		json_string += json_result;
		json_string += "]}";

		String path = new File(outputRoot, packFileName).getPath();

		try (FileWriter writer = new FileWriter(path, false)) {
			writer.write(json_string);
		}

		return result;
	}

	@Override
	protected void processFile(final Entry entry) throws Exception {
		// begin must run before process and end, because it creates the list both of them read.
		ImageProcessor ip = new ImageProcessor();

		ip.AddImageProcessingListener(new IImageProcessing() {
			private List<Float> _floatArray = null;
			private HullReaderSettings _currSettings = null;

			@Override
			public void begin(int width, int height) {
				_floatArray = new ArrayList<Float>();

				HullReaderSettings settings;
				String name = entry.inputFile.getName();
				// The input suffixes guarantee a dot; the last extension is stripped, e.g.
				// "ship.png" becomes "ship".
				name = name.substring(0, name.lastIndexOf('.'));

				// per-image settings override the defaults
				settings = _defaultSettings._dataMap.get(name);

				if (settings != null) {
					_currSettings = settings;
				} else {
					_currSettings = _defaultSettings;
				}
			}

			@Override
			public void process(int y, int x, int red, int green, int blue, int alpha, int width, int height) {
				// Channels arrive as 0–255 and are scaled to 0–1; only alpha decides whether the
				// pixel counts.
				Color color = new Color(red / 255f, green / 255f, blue / 255f, alpha / 255f);
				String name = entry.inputFile.getName();
				name = name.substring(0, name.lastIndexOf('.'));
				if (color.a > 0) {
					float valueX = x;
					float valueY = y;

					if (_currSettings.invertY) {
						// Height 100 turns y 10 into 90.
						valueY = height - valueY;
					}

					if (_currSettings.centeringCompute) {
						// Integer halves: width 101 gives 50, so x 0 becomes -50.
						valueX -= (width / 2);
						valueY -= (height / 2);
					}

					// Flat list of x,y pairs, the layout the hull code expects.
					_floatArray.add(valueX);
					_floatArray.add(valueY);
				}
			}

			@Override
			public void end(int width, int height) {
				String name = entry.inputFile.getName();
				name = name.substring(0, name.lastIndexOf('.'));

				if (_currSettings.type == HullReaderSettings.Type.CONVEX) {
					float arrayFloat[] = new float[_floatArray.size()];
					for (int i = 0; i < _floatArray.size(); i++) {
						arrayFloat[i] = _floatArray.get(i);
					}

					ConvexHull_JarvisMarch hull = new ConvexHull_JarvisMarch();
					float[] values = hull.computeHull(arrayFloat);

					// At least three points, six floats, are needed for a polygon; a smaller result
					// adds no hull for this image.
					if (values.length > 4) {
						// i points at the y of each pair and i-1 at its x.
						int i = 1;
						List<Vector2> points = new ArrayList<Vector2>();
						while (i < values.length) {
							float x = values[i - 1];
							float y = values[i];

							if (_currSettings.centeringCompute) {
								// Undoes the centering so stored points are in image pixel space.
								x += (width / 2);
								y += (height / 2);
							}

							Vector2 point = new Vector2(x, y);
							points.add(point);
							i = i + 2;
						}

						_addPoints(name, points);
					}
				} else if (_currSettings.type == HullReaderSettings.Type.CONCAVE) {
					ConcaveHull concaveHull = new ConcaveHull();
					// A nonzero threshold, truncated to int, selects a cut-off and the mode is
					// ignored; only at zero does a non-null mode pick the triangle mode.
					int threshold = (int) _currSettings.threshold;
					if (threshold != 0) {
						concaveHull.setCutOff(threshold);
					} else if (_currSettings.mode != null) {
						if (_currSettings.mode == HullReaderSettings.Mode.DEFAULT) {
							concaveHull.setTriangleMode(ConcaveHull.TriangleMode.DEFAULT);
						} else if (_currSettings.mode == HullReaderSettings.Mode.MINIMUM) {
							concaveHull.setTriangleMode(ConcaveHull.TriangleMode.MINIMUM);
						} else if (_currSettings.mode == HullReaderSettings.Mode.MAXIMUM) {
							concaveHull.setTriangleMode(ConcaveHull.TriangleMode.MAXIMUM);
						} else if (_currSettings.mode == HullReaderSettings.Mode.SMALLEST) {
							concaveHull.setTriangleMode(ConcaveHull.TriangleMode.SMALLEST);
						} else if (_currSettings.mode == HullReaderSettings.Mode.NORMALISED) {
							concaveHull.setTriangleMode(ConcaveHull.TriangleMode.NORMALISED);
						}
					}

					List<Vector2> pixel_coordinates = new ArrayList<Vector2>();
					for (int i = 1; i < _floatArray.size(); i = i + 2) {
						float x = _floatArray.get(i - 1);
						float y = _floatArray.get(i);
						pixel_coordinates.add(new Vector2(x, y));
					}

					Vector2[] points = concaveHull.computeHull(pixel_coordinates);

					// Same un-centering as the convex branch, applied in place.
					if (_currSettings.centeringCompute) {
						for (int i = 0; i < points.length; i++) {
							points[i].x += (width / 2);
							points[i].y += (height / 2);
						}
					}

					List<Vector2> ramerpoints = new ArrayList<Vector2>();
					// closed by its first point, so that points in line at its end are dropped too
					for (int i = 0; i <= points.length; i++) {
						// The index at points.length wraps to 0, so 4 hull points give 5 entries
						// ending with a copy of the first.
						ramerpoints.add(new Vector2(points[i % points.length]));
					}

					RamerDouglasPeucker ramerDouglasPeucker = new RamerDouglasPeucker();
					List<Vector2> result = ramerDouglasPeucker.compressPoints(ramerpoints, _currSettings.epsilon);
					// Ramer–Douglas–Peucker keeps both end points, so this drops the closing copy
					// added above.
					result.remove(result.size() - 1);

					Vector2[] result_ = new Vector2[result.size()];
					for (int i = 0; i < result_.length; i++) {
						result_[i] = result.get(i);
					}

					points = result_;

					_addPoints(name, points);
				}
			}
		});

		ip.process(entry.inputFile);
	}

	/**
	 * Pages come out in HashMap order, not input order; each becomes
	 * {"name":"n","hulls":[{"points":[{"x": 1.0,"y": 2.0}]}]}, and the trailing comma of every
	 * list is cut afterwards.
	 */
	private String createJsonString() {
		String element = "";

		for (HullPage page : this._hullPages.values()) {
			String pageElement = "";
			pageElement += "{";
			pageElement += "\"name\":" + "\"" + page.name + "\",";
			pageElement += "\"hulls\": [";

			String hullElement = "";
			for (HullPage.Hull hull : page.hulls) {// loop through all hulls

				List<Vector2> points = hull.points;
				hullElement += "{";

				String pointsElement = "";
				pointsElement += "\"points\": [";

				String pointElement = "";
				for (Vector2 point : points) { // loop through all hull points
					pointElement += "{";

					pointElement += "\"x\": " + " " + point.x + ",";
					pointElement += "\"y\": " + " " + point.y;

					pointElement += "},";
				}

				if (hull.points.size() > 0) {
					// Trimmed only if a point was written, otherwise it would cut the "[".
					pointElement = pointElement.substring(0, pointElement.length() - 1);
				}

				pointsElement += pointElement;
				pointsElement += "]";

				hullElement += pointsElement;
				hullElement += "},";
			}

			if (page.hulls.size() > 0) {
				// Same trailing-comma trim, for the hull list.
				hullElement = hullElement.substring(0, hullElement.length() - 1);
			}

			pageElement += hullElement;
			pageElement += "]";
			pageElement += "},";

			element += pageElement;
		}

		if (this._hullPages.size() > 0) {
			// Same trim, for the page list.
			element = element.substring(0, element.length() - 1);
		}

		return element;
	}

	/**
	 * Nothing is done per directory; all output is written once in process.
	 */
	@Override
	protected void processDir(Entry inputDir, ArrayList<Entry> files) throws Exception {	
	}

	/**
	 * Gets or creates the page for name and appends a copy of the points as a new hull, so images
	 * sharing a base name, e.g. a.png and a.jpg, end up as one page with several hulls.
	 */
	private void _addPoints(String name, Vector2[] points) {
		HullPage currentPage;

		if (this._hullPages.containsKey(name)) {
			currentPage = this._hullPages.get(name);
		} else {
			currentPage = new HullPage();
			this._hullPages.put(name, currentPage);
		}

		currentPage.name = name;

		HullPage.Hull hull = currentPage.new Hull();

		for (Vector2 point : points) {
			hull.points.add(new Vector2(point.x, point.y));
		}

		if (currentPage.hulls == null) {
			currentPage.hulls = new ArrayList<HullPage.Hull>();
		}
		currentPage.hulls.add(hull);
	}

	/**
	 * List form of the array overload, used by the convex branch.
	 */
	private void _addPoints(String name, List<Vector2> points) {
		HullPage currentPage;

		if (this._hullPages.containsKey(name)) {
			currentPage = this._hullPages.get(name);
		} else {
			currentPage = new HullPage();
			this._hullPages.put(name, currentPage);
		}

		currentPage.name = name;

		HullPage.Hull hull = currentPage.new Hull();

		for (Vector2 point : points) {
			hull.points.add(new Vector2(point.x, point.y));
		}

		if (currentPage.hulls == null) {
			currentPage.hulls = new ArrayList<HullPage.Hull>();
		}
		currentPage.hulls.add(hull);
	}
}
