/*
 * Builds Box2D fixture definitions from pixel-space input and attaches one of them to a body as a
 * fixture. Shape data comes from parsed Box2D data files, hull atlases, texture region sizes or
 * direct setters. Each path builds a FixtureDef whose shape is scaled from pixels to meters and
 * stores it as the current def, replacing any earlier one. Calling create afterwards turns that
 * def into a fixture on the parent body's Box2D body and sets this object as the fixture's user
 * data. Contact events go to an overridable hook, then the parent body, then registered listeners,
 * in that order.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;
import com.nordeza.utils.polygon2D.Box2DData;
import com.nordeza.utils.polygon2D.Box2DParser;
import com.nordeza.utils.polygon2D.data.FixtureData;

import java.util.ArrayList;
import java.util.List;

public class PhysicShape implements IContactListener {

    /**
     * Scale from pixel units to Box2D meters: 40 pixels become 1 meter (40 * 0.025 = 1). Polygon
     * and circle shapes get it in createDefCopy, and chain shapes get it in the chain setters
     * before they are built.
     */
    private static final float PIXEL_TO_METER = 0.025f;

    /**
     * Current fixture definition, which every setter and loader replaces and from which create
     * builds the fixture. It is null until a shape has been set.
     */
    private FixtureDef _pDef = null;
    private String _name = "";
    /**
     * Fixture built by the last successful create. It is null before that and in copies.
     */
    private Fixture _pShape = null;
    /**
     * Body that receives this shape's contact events after the local hook. It is package-private
     * and never assigned in this class, and while it is null the parent step is skipped.
     */
    PhysicBody _pParent = null;
    /**
     * Listeners are notified after the parent, in the order they were added. ArrayList allows
     * duplicates, so a listener added twice is called twice.
     */
    private List<IContactListener> _contactListener = new ArrayList<IContactListener>();

    public PhysicShape() {
        _pDef = null;
        _pShape = null;
    }

    /**
     * Converts the given def at once. Its polygon or circle shape is scaled in place to meters, so
     * the caller's shape object changes too and must not be passed in a second time. A null def
     * leaves this shape without a def.
     */
    public PhysicShape(final FixtureDef pDef) {
        _pDef = null;
        _pShape = null;
        if (pDef != null) {
            _pDef = this.createDefCopy(pDef);
        }
    }

    /**
     * Copies the source def without converting its shape again (the shape stays shared). The
     * fixture is never copied; call create to build one for this instance.
     */
    public PhysicShape(final PhysicShape src) {
        _pDef = (src._pDef != null) ? this.copy(src._pDef) : null;
        _name = src._name;
        _pShape = null;
    }

    /**
     * Scales the def's shape from pixels to meters in place and returns a new def that shares that
     * shape. For polygons, every vertex is multiplied, so (80, 40) becomes (2, 1). For circles,
     * only the radius is scaled, so the center keeps its value. Other types, such as chains, pass
     * through unscaled because their setters scale them first. Null input gives null.
     */
    private FixtureDef createDefCopy(final FixtureDef pShapeDef) {
        FixtureDef def;
        if (pShapeDef == null) {
            def = null;
        } else {
            if (pShapeDef.shape.getType() == Shape.Type.Polygon) {
                PolygonShape polygonShape = (PolygonShape)pShapeDef.shape;
                int vertexCount = polygonShape.getVertexCount();
                Vector2[] vertices = new Vector2[vertexCount];
                for (int i = 0; i < vertexCount; i++) {
                    vertices[i] = new Vector2();
                    polygonShape.getVertex(i, vertices[i]);
                    vertices[i].scl(PIXEL_TO_METER);
                }
                // Writing back through set replaces the shape's vertices, so the scaling is seen
                // by every def holding this shape.
                polygonShape.set(vertices);
            } else if (pShapeDef.shape.getType() == Shape.Type.Circle) {
                CircleShape circleShape = (CircleShape)pShapeDef.shape;
                circleShape.setRadius(circleShape.getRadius() * PIXEL_TO_METER);
            }
            def = copy(pShapeDef);
        }
        return def;
    }

    /**
     * Copies density, friction, restitution, the sensor flag and the three filter fields into a
     * fresh def, but assigns the same shape object. Later changes to that shape, for example by
     * flip, therefore show in both defs.
     */
    private FixtureDef copy(final FixtureDef pShapeDef) {
        FixtureDef pPolygonDef = new FixtureDef();
        pPolygonDef.density = pShapeDef.density;
        pPolygonDef.friction = pShapeDef.friction;
        pPolygonDef.isSensor = pShapeDef.isSensor;
        pPolygonDef.restitution = pShapeDef.restitution;
        pPolygonDef.filter.categoryBits = pShapeDef.filter.categoryBits;
        pPolygonDef.filter.groupIndex = pShapeDef.filter.groupIndex;
        pPolygonDef.filter.maskBits = pShapeDef.filter.maskBits;
        pPolygonDef.shape = pShapeDef.shape;
        pPolygonDef.shape.setRadius(pShapeDef.shape.getRadius());
        return pPolygonDef;
    }

    protected String classId() {
        return "Shape";
    }

    /**
     * Returns the stored def itself, not a copy, so changing its shape changes what create will
     * build.
     */
    public FixtureDef def() {
        return _pDef;
    }

    /**
     * Adds a fixture built from the current def to the body's Box2D body and sets this object as
     * the fixture's user data, which links the Box2D fixture back to this shape. When the body or
     * its Box2D body is null, it returns false and leaves the stored fixture as it was. Each
     * successful call replaces the stored fixture reference.
     */
    boolean create(final PhysicBody pBody) {
        boolean created = false;
        if (pBody != null && pBody.b2body() != null) {
            _pShape = pBody.b2body().createFixture(_pDef);
            _pShape.setUserData(this);
            created = true;
        }
        return created;
    }

    public Fixture shape() {
        return _pShape;
    }
    
    public Polygon outline() {
        return null;
    }
    
    /**
     * Mirrors the def's shape across the x axis by negating y. Polygon vertices are also read back
     * to front, because negating y reverses the winding: (0,0),(1,0),(1,1) becomes
     * (1,-1),(1,0),(0,0), still counter-clockwise. Circles only move their center, and other shape
     * types are left alone. Only the def changes, so an existing fixture keeps its shape, while a
     * shape shared through the copy constructor is flipped for every holder.
     */
    public void flip() {
        if (_pDef.shape.getType() == Shape.Type.Polygon) {
            PolygonShape pPoygonDef = (PolygonShape)_pDef.shape;
            Vector2[] buffer = new Vector2[pPoygonDef.getVertexCount()];
            for (int i = 0; i < buffer.length; ++i) {
                buffer[i] = new Vector2();
                pPoygonDef.getVertex(buffer.length - 1 - i, buffer[i]);
                buffer[i].y = -buffer[i].y;
            }
            pPoygonDef.set(buffer);
        } else if (_pDef.shape.getType() == Shape.Type.Circle) {
            CircleShape pCircleDef = (CircleShape)_pDef.shape;
            pCircleDef.setPosition(new Vector2(pCircleDef.getPosition().x, -pCircleDef.getPosition().y));
        }
    }

    public String name() {
        return _name;
    }

    public void setName(final String n) {
        _name = n;
    }

    @Override
    public void beginContact(final ContactInfo contactInfo) {
        _onContactBegin(contactInfo);
        if (_pParent != null) {
            _pParent.beginContact(contactInfo);
        }
        // The for-each loop over an ArrayList means that a listener which adds or removes
        // listeners from inside this call makes the iteration throw
        // ConcurrentModificationException.
        for (IContactListener contactListener : _contactListener) {
            contactListener.beginContact(contactInfo);
        }
    }

    @Override
    public void endContact(final ContactInfo contactInfo) {
        _onContactEnd(contactInfo);
        if (_pParent != null) {
            _pParent.endContact(contactInfo);
        }
        // The same ordering and the same no-modification rule apply to end events.
        for (IContactListener contactListener : _contactListener) {
            contactListener.endContact(contactInfo);
        }
    }

    /**
     * Empty hook that runs before any other receiver of a begin event. Subclasses override it to
     * react locally.
     */
    protected void _onContactBegin(final ContactInfo contactInfo) {

    }

    /**
     * Empty hook that runs before the parent and listeners get an end event.
     */
    protected void _onContactEnd(final ContactInfo contactInfo) {

    }

    public void AddContactListener(final IContactListener contactListener) {
        _contactListener.add(contactListener);
    }

    /**
     * Removes only the first occurrence found by equals, so a listener added twice must be removed
     * twice.
     */
    public void RemoveContactListener(final IContactListener contactListener) {
        _contactListener.remove(contactListener);
    }

    public PhysicBody parentPhysicBody() {
        return _pParent;
    }
    
    /**
     * Takes the fixture entry at index and builds the def according to its type string. An index
     * outside the array changes nothing, while a valid one sets the name even when the type
     * matches no branch. Polygon and Circle use the stored geometry. Bounds, EdgeBounds,
     * CircleBounds and RoundBounds size a shape from the texture region with the data's name. The
     * two hull types read polygons from the matching hull atlas under that same name.
     */
    public void fromBox2DData(int index, Box2DData box2DData, TextureAtlas textureAtlas, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
        if (index >= 0 && index < box2DData.fixtureData.length) {
            setName(box2DData.name);
            FixtureData fixtureData = box2DData.fixtureData[index];
            if (fixtureData.type.equals("Polygon")) {
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = fixtureData.density;
                fixtureDef.friction = fixtureData.friction;
                fixtureDef.restitution = fixtureData.restitution;
                fixtureDef.isSensor = fixtureData.isSensor;
                PolygonShape polyShape = new PolygonShape();
                // getTransformedVertices applies the polygon's position, rotation and scale, so
                // the def gets the pixel coordinates as placed in the data, which createDefCopy
                // then scales to meters.
                polyShape.set(fixtureData.polygon.getTransformedVertices());
                fixtureDef.shape = polyShape;
                _pDef = createDefCopy(fixtureDef);
            } else if (fixtureData.type.equals("Circle")) {
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = fixtureData.density;
                fixtureDef.friction = fixtureData.friction;
                fixtureDef.restitution = fixtureData.restitution;
                fixtureDef.isSensor = fixtureData.isSensor;
                setCircle(fixtureData.radius, fixtureDef);
            } else if (fixtureData.type.equals("Bounds")) {
                // The region size in pixels becomes the box size: a 64 x 32 region gives a box
                // from (0,0) to (64,32), stored as 1.6 x 0.8 meters.
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = fixtureData.density;
                fixtureDef.friction = fixtureData.friction;
                fixtureDef.restitution = fixtureData.restitution;
                fixtureDef.isSensor = fixtureData.isSensor;
                setBox(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), fixtureDef);
            } else if (fixtureData.type.equals("EdgeBounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = fixtureData.density;
                fixtureDef.friction = fixtureData.friction;
                fixtureDef.restitution = fixtureData.restitution;
                fixtureDef.isSensor = fixtureData.isSensor;
                // Builds the same rectangle as Bounds, but as a closed edge loop that collides
                // only along its outline and has no area.
                setChainBox(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), fixtureDef);
            } else if (fixtureData.type.equals("CircleBounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = fixtureData.density;
                fixtureDef.friction = fixtureData.friction;
                fixtureDef.restitution = fixtureData.restitution;
                fixtureDef.isSensor = fixtureData.isSensor;
                // Integer division of the smaller side: a 65 x 40 region gives a radius of 20
                // pixels, which is 0.5 meters after scaling.
                int radius = Math.min(textureRegion.getRegionWidth(), textureRegion.getRegionHeight()) / 2;
                setCircle(radius, fixtureDef);
            } else if (fixtureData.type.equals("RoundBounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                FixtureDef fixtureDef = new FixtureDef();
                fixtureDef.density = fixtureData.density;
                fixtureDef.friction = fixtureData.friction;
                fixtureDef.restitution = fixtureData.restitution;
                fixtureDef.isSensor = fixtureData.isSensor;
                setRoundBox(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), fixtureDef);
            } else if (fixtureData.type.equals("ConvexHullAtlas")) {
                if (convexHullAtlas == null) {
                    // With no atlas, only this warning is printed and the def keeps its previous
                    // value.
                    java.lang.System.out.println("WARNING: PhysicBody::fromFile convex hull atlas == null");
                } else {
                    HullAtlas.HullData hullData = convexHullAtlas.findRegion(box2DData.name);
                    if (hullData != null) {
                        List<HullAtlas.PointData> pointData = hullData.hulls;
                        // Every hull builds its own def and each one replaces _pDef, so after the
                        // loop only the region's last hull is kept.
                        for (HullAtlas.PointData pointData_ : pointData) {
                            List<Vector2> points = pointData_.points;
                            float[] vertices = new float[points.size() * 2];
                            // Flattens points into x,y pairs: with three points, i = 1, 3 and 5
                            // fill slots 0-1, 2-3 and 4-5 from points 0, 1 and 2.
                            for (int i = 1; i < vertices.length; i += 2) {
                                vertices[i - 1] = points.get(i / 2).x;
                                vertices[i] = points.get(i / 2).y;
                            }
                            com.badlogic.gdx.math.Polygon polygon = new com.badlogic.gdx.math.Polygon(vertices);
                            // Hull points are placed at the data polygon's position, and
                            // getTransformedVertices below adds that offset before scaling.
                            polygon.setPosition(fixtureData.polygon.getX(), fixtureData.polygon.getY());
                            FixtureDef fixtureDef = new FixtureDef();
                            fixtureDef.density = fixtureData.density;
                            fixtureDef.friction = fixtureData.friction;
                            fixtureDef.restitution = fixtureData.restitution;
                            fixtureDef.isSensor = fixtureData.isSensor;
                            PolygonShape polyShape = new PolygonShape();
                            polyShape.set(polygon.getTransformedVertices());
                            fixtureDef.shape = polyShape;
                            _pDef = createDefCopy(fixtureDef);
                        }
                    }
                }
            } else if (fixtureData.type.equals("ConcaveHullAtlas")) {
                if (concaveHullAtlas == null) {
                    java.lang.System.out.println("WARNING: PhysicBody::fromFile concave hull atlas == null");
                } else {
                    // Follows the same steps as the convex branch, with the region looked up in
                    // the concave atlas; again only the last hull stays in the def.
                    HullAtlas.HullData hullData = concaveHullAtlas.findRegion(box2DData.name);
                    if (hullData != null) {
                        List<HullAtlas.PointData> pointData = hullData.hulls;
                        for (HullAtlas.PointData pointData_ : pointData) {
                            List<Vector2> points = pointData_.points;
                            float[] vertices = new float[points.size() * 2];
                            for (int i = 1; i < vertices.length; i += 2) {
                                vertices[i - 1] = points.get(i / 2).x;
                                vertices[i] = points.get(i / 2).y;
                            }
                            com.badlogic.gdx.math.Polygon polygon = new com.badlogic.gdx.math.Polygon(vertices);
                            polygon.setPosition(fixtureData.polygon.getX(), fixtureData.polygon.getY());
                            FixtureDef fixtureDef = new FixtureDef();
                            fixtureDef.density = fixtureData.density;
                            fixtureDef.friction = fixtureData.friction;
                            fixtureDef.restitution = fixtureData.restitution;
                            fixtureDef.isSensor = fixtureData.isSensor;
                            PolygonShape polyShape = new PolygonShape();
                            polyShape.set(polygon.getTransformedVertices());
                            fixtureDef.shape = polyShape;
                            _pDef = createDefCopy(fixtureDef);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the file with Box2DParser and passes the result to the atlas-aware loader. A negative
     * index skips loading. Any exception, whether from parsing or from building the shape, is
     * printed and not rethrown, so this method returns normally either way; the def keeps its
     * earlier value unless it was already replaced, and the name may already be set.
     */
    public void fromFile(int index, String path, TextureAtlas textureAtlas, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
        if (index >= 0) {
            try {
                Box2DData box2DData = Box2DParser.Load(path);
                fromBox2DData(index, box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private boolean CheckPolyShape(final PolygonShape polyShape)
    {
        boolean valid = true;
        return valid;
    }
    
    /**
     * Builds a polygon shape from the polygon's transformed pixel vertices, stores it in the
     * caller's def and converts it. The given fixtureDef is changed, because its shape field now
     * points to the new, scaled shape.
     */
    public void setPolygon(final com.badlogic.gdx.math.Polygon polygon, final FixtureDef fixtureDef, boolean triangulate) {
        PolygonShape polyShape = new PolygonShape();
        polyShape.set(polygon.getTransformedVertices());
        if (CheckPolyShape(polyShape)) {
            fixtureDef.shape = polyShape;
            fixtureDef.density *= 1.0f;
            fixtureDef.friction *= 1.0f;
            fixtureDef.restitution *= 1.0f;
            _pDef = createDefCopy(fixtureDef);
        } else {
            java.lang.System.out.println("PhysicBody::setShape rejected");
        }
    }
    
    /**
     * Builds the def from a single fixture entry without a texture atlas, so it handles only
     * Polygon, Circle and the two hull types. Any other type, or a missing atlas or region, leaves
     * the def unchanged. Unlike the indexed loaders, it does not set the name.
     */
    public void fromBox2DData(FixtureData fixtureData, float x, float y, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas, String concavePolygonName) {
        if (fixtureData.type.equals("Polygon")) {
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = fixtureData.density;
            fixtureDef.friction = fixtureData.friction;
            fixtureDef.restitution = fixtureData.restitution;
            fixtureDef.isSensor = fixtureData.isSensor;
            PolygonShape polyShape = new PolygonShape();
            // Only a non-zero offset moves the polygon. The move is written into the caller's
            // fixture data and lasts for later uses of that entry, while an offset of (0,0) keeps
            // the stored position.
            if (x != 0 || y != 0) {
                fixtureData.polygon.setPosition(x, y);
            }
            polyShape.set(fixtureData.polygon.getTransformedVertices());
            fixtureDef.shape = polyShape;
            _pDef = createDefCopy(fixtureDef);
        } else if (fixtureData.type.equals("Circle")) {
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = fixtureData.density;
            fixtureDef.friction = fixtureData.friction;
            fixtureDef.restitution = fixtureData.restitution;
            fixtureDef.isSensor = fixtureData.isSensor;
            setCircle(fixtureData.radius, fixtureDef);
        } else if (fixtureData.type.equals("ConvexHullAtlas")) {
            if (convexHullAtlas == null) {
                java.lang.System.out.println("WARNING: PhysicBody::fromFile convex hull atlas == null");
            } else {
                // Both hull branches look regions up by concavePolygonName. The x, y offset is not
                // applied to hull polygons, which use the data polygon's own position.
                HullAtlas.HullData hullData = convexHullAtlas.findRegion(concavePolygonName);
                if (hullData != null) {
                    List<HullAtlas.PointData> pointData = hullData.hulls;
                    for (HullAtlas.PointData pointData_ : pointData) {
                        List<Vector2> points = pointData_.points;
                        float[] vertices = new float[points.size() * 2];
                        for (int i = 1; i < vertices.length; i += 2) {
                            vertices[i - 1] = points.get(i / 2).x;
                            vertices[i] = points.get(i / 2).y;
                        }
                        com.badlogic.gdx.math.Polygon polygon = new com.badlogic.gdx.math.Polygon(vertices);
                        polygon.setPosition(fixtureData.polygon.getX(), fixtureData.polygon.getY());
                        FixtureDef fixtureDef = new FixtureDef();
                        fixtureDef.density = fixtureData.density;
                        fixtureDef.friction = fixtureData.friction;
                        fixtureDef.restitution = fixtureData.restitution;
                        fixtureDef.isSensor = fixtureData.isSensor;
                        PolygonShape polyShape = new PolygonShape();
                        polyShape.set(polygon.getTransformedVertices());
                        fixtureDef.shape = polyShape;
                        _pDef = createDefCopy(fixtureDef);
                    }
                }
            }
        } else if (fixtureData.type.equals("ConcaveHullAtlas")) {
            if (concaveHullAtlas == null) {
                java.lang.System.out.println("WARNING: PhysicBody::fromFile concave hull atlas == null");
            } else {
                HullAtlas.HullData hullData = concaveHullAtlas.findRegion(concavePolygonName);
                if (hullData != null) {
                    List<HullAtlas.PointData> pointData = hullData.hulls;
                    for (HullAtlas.PointData pointData_ : pointData) {
                        List<Vector2> points = pointData_.points;
                        float[] vertices = new float[points.size() * 2];
                        for (int i = 1; i < vertices.length; i += 2) {
                            vertices[i - 1] = points.get(i / 2).x;
                            vertices[i] = points.get(i / 2).y;
                        }
                        com.badlogic.gdx.math.Polygon polygon = new com.badlogic.gdx.math.Polygon(vertices);
                        polygon.setPosition(fixtureData.polygon.getX(), fixtureData.polygon.getY());
                        FixtureDef fixtureDef = new FixtureDef();
                        fixtureDef.density = fixtureData.density;
                        fixtureDef.friction = fixtureData.friction;
                        fixtureDef.restitution = fixtureData.restitution;
                        fixtureDef.isSensor = fixtureData.isSensor;
                        PolygonShape polyShape = new PolygonShape();
                        polyShape.set(polygon.getTransformedVertices());
                        fixtureDef.shape = polyShape;
                        _pDef = createDefCopy(fixtureDef);
                    }
                }
            }
        }
    }

    /**
     * Delegates with an offset of (0,0), which leaves the data polygon's stored position
     * untouched.
     */
    public void fromBox2DData(FixtureData fixtureData, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas, String concavePolygonName) {
        fromBox2DData(fixtureData, 0, 0, convexHullAtlas, concaveHullAtlas, concavePolygonName);
    }
    
    /**
     * Works like the other indexed loader but without a texture atlas: it sets the name, then uses
     * the data's name as the hull region name. Indices outside the array do nothing.
     */
    public void fromBox2DData(int index, Box2DData box2DData, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
        if (index >= 0 && index < box2DData.fixtureData.length) {
            setName(box2DData.name);
            FixtureData fixtureData = box2DData.fixtureData[index];
            fromBox2DData(fixtureData, convexHullAtlas, concaveHullAtlas, box2DData.name);
        }
    }
    
    /**
     * Loads and handles exceptions the same way as the other fromFile, but without the
     * texture-based shape types.
     */
    public void fromFile(int index, String path, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
        if (index >= 0) {
            try {
                Box2DData box2DData = Box2DParser.Load(path);
                fromBox2DData(index, box2DData, convexHullAtlas, concaveHullAtlas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The radius is in pixels and the circle is centered on the body origin. createDefCopy scales
     * it, so r = 20 gives 0.5 meters. The caller's def has its shape replaced.
     */
    public void setCircle(float r, FixtureDef fixtureDef) {
        CircleShape shape = new CircleShape();
        shape.setRadius(r);
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }
    
    public void setChainBox(float w, float h, final FixtureDef fixtureDef) {
        setChainBox(0, 0, w, h, fixtureDef);
    }

    public void setChainBox(float x, float y, float w, float h, final FixtureDef fixtureDef)
    {
        // The corners run (x,y), (x,y+h), (x+w,y+h), (x+w,y). With w = 80 and h = 40 at the
        // origin, they become (0,0), (0,1), (2,1), (2,0) meters once setChainLoop scales them.
        float[] p = new float[] {x, y, x, y + h, x + w, y + h, x + w, y};
        setChainLoop(p, fixtureDef);
    }
    
    public void setRoundBox(float w, float h, final FixtureDef fixtureDef) {
        setRoundBox(0, 0, w, h, fixtureDef);
    }

    public void setRoundBox(float x, float y, float w, float h, final FixtureDef fixtureDef)
    {
        Polygon polygon = new Polygon();
        float[] p = new float[] {x, y, x, y + h, x + w, y + h, x + w, y};
        polygon.setVertices(p);
        
        PolygonShape shape = new PolygonShape();
        shape.set(polygon.getTransformedVertices());
        
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }
    
    public void setBox(float w, float h, final FixtureDef fixtureDef) {
        setBox(0, 0, w, h, fixtureDef);
    }

    /**
     * Builds a rectangle from (x,y) to (x+w,y+h) in pixels. The polygon has no transform, so its
     * transformed vertices equal p, and createDefCopy then converts them to meters.
     */
    public void setBox(float x, float y, float w, float h, final FixtureDef fixtureDef)
    {
        Polygon polygon = new Polygon();
        float[] p = new float[] {x, y, x, y + h, x + w, y + h, x + w, y};
        polygon.setVertices(p);
        
        PolygonShape shape = new PolygonShape();
        shape.set(polygon.getTransformedVertices());
        
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }

    /**
     * Scales the array in place before building the loop, because createDefCopy does not scale
     * chain shapes, so the caller's array holds meters afterwards. createLoop closes the outline
     * by joining the last vertex to the first.
     */
    public void setChainLoop(float[] loop, final FixtureDef fixtureDef) {
        for (int i = 0; i < loop.length; ++i) {
            loop[i] *= PhysicShape.PIXEL_TO_METER;
        }
        ChainShape shape = new ChainShape();
        shape.createLoop(loop);
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }

    /**
     * Scales each caller-supplied vector in place, so passing the same vectors again scales them a
     * second time.
     */
    public void setChainLoop(Vector2[] loop, final FixtureDef fixtureDef) {
        for (Vector2 v : loop) {
            v.scl(PhysicShape.PIXEL_TO_METER);
        }
        ChainShape shape = new ChainShape();
        shape.createLoop(loop);
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }

    /**
     * Builds an open chain whose ends, unlike in setChainLoop, are not joined. The array is scaled
     * in place in the same way.
     */
    public void setChain(float[] chain, final FixtureDef fixtureDef) {
        for (int i = 0; i < chain.length; ++i) {
            chain[i] *= PhysicShape.PIXEL_TO_METER;
        }
        ChainShape shape = new ChainShape();
        shape.createChain(chain);
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }

    /**
     * Vector form of the open chain, in which the vectors passed in are scaled in place.
     */
    public void setChain(Vector2[] chain, final FixtureDef fixtureDef) {
        for (Vector2 v : chain) {
            v.scl(PhysicShape.PIXEL_TO_METER);
        }
        ChainShape shape = new ChainShape();
        shape.createChain(chain);
        fixtureDef.shape = shape;
        _pDef = createDefCopy(fixtureDef);
    }
}
