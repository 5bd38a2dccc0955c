/*
 * Walks a folder of PNG and JPG images, finds pixels whose colour matches a configured joint
 * colour, and writes each match as a joint into one JSON atlas file. process clears the collected
 * pages, lets the base FileProcessor call processFile for each image, and processFile feeds pixels
 * through an ImageProcessor into _onGroup. When the walk is done, process builds the JSON text by
 * hand and writes it. _jointPages is state shared by all images of one run.
 */
package com.nordeza.utils.jointreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.tools.FileProcessor;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class JointReaderFileProcessor extends FileProcessor {
	private File root;

	private ObjectMap<File, JointReaderSettings> dirToSettings = new ObjectMap();
	private Json json = new Json();
	
	ArrayList<File> ignoreDirs = new ArrayList();
	
	private final JointReaderSettings defaultSettings;  
	
	private String packFileName;
	
	private HashMap<String, JointPage> _jointPages = null;
	
	public JointReaderFileProcessor (JointReaderSettings defaultSettings, String packFileName) {
		this.defaultSettings = defaultSettings;		
		_jointPages = new HashMap();
		
		// A name without a dot gets the .jointatlas extension, e.g. "joints" becomes
		// "joints.jointatlas", while "a.b" is kept as it is.
		if (packFileName.indexOf('.') == -1)
			packFileName += ".jointatlas";
		this.packFileName = packFileName;
		// Flattened output stops the base processor from mirroring input subfolders.
		setFlattenOutput(true);
		addInputSuffix(".png", ".jpg");
	}

	public JointReaderFileProcessor (String packFileName) {
		this(new JointReaderSettings(), packFileName);
	}

	@Override
	public ArrayList<Entry> process (File inputFile, File outputRoot) throws Exception {
		// Clearing first keeps pages from an earlier run on this instance out of the new file.
		_jointPages.clear();

		// The base class visits the matching files and calls processFile for each before
		// returning, so _jointPages is complete here.
		ArrayList<Entry> result = super.process(inputFile, outputRoot);
		root = inputFile;
		
		String json_string = "";
		json_string += "{ \"images\": [";
		String json_result = createJsonString();
		json_string += json_result;
		json_string += "]}";
		
		// Any existing file at this path is overwritten.
		String path = new File(outputRoot, packFileName).getPath();
		try (FileWriter writer = new FileWriter(path, false)) {
			writer.write(json_string);
		}
		return result;
	}

	@Override
	protected void processFile (final Entry entry) throws Exception {
		ImageProcessor imageProcessor = new ImageProcessor() ;
		imageProcessor.AddImageProcessingListener(new IImageProcessing() {
			
			@Override
			public void process(int y, int x, int r, int g, int b, int a, int width, int height) {
				
				// Alpha is fixed at 1, so the pixel's own alpha is ignored and only map keys with
				// alpha 1 can match; channels are exact floats, e.g. 255 gives 1.0.
				Color color = new Color(r/255.0f,g/255.0f,b/255.0f, 1);
				String name = entry.inputFile.getName();
				// The page name is the file name without its last extension, e.g. "arm.left.png"
				// gives "arm.left".
				name = name.substring(0, name.lastIndexOf('.'));
				
				HashMap<Color, String> colormap = defaultSettings._colorMap;
				
				// Each pixel of a matching colour adds its own joint, so a blob of 9 pixels yields
				// 9 joints with the same name.
				for (java.util.Map.Entry<Color, String> iter : colormap.entrySet()){
				    Color key = iter.getKey();
				    String value = iter.getValue();
					
					if (color.r != key.r
							||
						color.g != key.g
							||
						color.b != key.b
							||
						color.a != key.a											
							)
						continue;
					_onGroup(name, value, x, y, width, height);
				}
				
			}
		});
		imageProcessor.process(entry.inputFile);
	}

	/**
	 * Joins the page objects with commas by string concatenation; each joint's name is written
	 * under the key "key".
	 */
	private String createJsonString() {
		String element = "";
		// Page order follows HashMap iteration, not the order in which files were visited.
		for (JointPage jp:_jointPages.values()) {
			String pageElement = "";
			pageElement += "{";
			pageElement += "\"name\":\""+jp.name+"\",";
			pageElement += "\"joints\": [";
			String jointElement = "";
			for (JointPage.Joint joint:jp.joints) {
				jointElement += "{";
				jointElement += "\"key\": \""+joint.name+"\",";
				jointElement += "\"x\":  " + joint.x+",";
				jointElement += "\"y\":  "+joint.y+",";
				jointElement += "\"rot\":  "+joint.rot;
				jointElement += "},";
			}
			// Each element ends in a comma and the last one is cut off; an empty list is left as
			// it is.
			if (jp.joints.size() > 0) {
				jointElement = jointElement.substring(0, jointElement.length()-",".length());
			}
			pageElement += jointElement;
			pageElement += "]";
			pageElement += "},";
			element += pageElement;
		}
		
		if (_jointPages.size() > 0) {
			element = element.substring(0, element.length()-",".length());
		}
		return element;
	}
	
	/**
	 * Directories need no handling, because all output is written once in process.
	 */
	@Override
	protected void processDir (Entry inputDir, ArrayList<Entry> files) throws Exception {		
		
	}
	
	/**
	 * Adds one joint for a matched pixel to its image's page, creating the page on the first
	 * match, so images without a match get no page.
	 */
	private void _onGroup(String name, String group, int x, int y, int width, int height) {
		JointPage jp = null;
				
		if (_jointPages.containsKey(name))
		{
			jp = _jointPages.get(name);
		}
		else
		{
			jp = new JointPage();
			_jointPages.put(name, jp);
		}
		
		jp.name = name;
		
		JointPage.Joint joint = jp.new Joint();		
		joint.name = group;
		float curX = x;
		float curY = y;
		// Inversion uses height minus y, e.g. y 0 in an image 100 high becomes 100.
		if (defaultSettings.invertY) {
			curY = height - curY;
		}
		
		// Normalising divides by the image size after any Y inversion, e.g. x 50 with width 200
		// gives 0.25.
		if (defaultSettings.normed) {
			 // Normalising divides by the image size, after any Y inversion, e.g. x 50 with width
			 // 200 gives 0.25.
			 curX = curX/width;
			 curY = curY/height;
		}
		
		joint.x = curX;
		joint.y = curY;
		// Rotation is always written as 0.
		joint.rot = 0;
		
		if (jp.joints == null)
			jp.joints = new ArrayList();
		jp.joints.add(joint);
	}
}
