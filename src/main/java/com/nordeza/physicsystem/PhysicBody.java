/*
 * Wraps one Box2D body together with its definition, a list of PhysicShape pieces, collision
 * filter bits, simulation actions and contact listeners, so a body can be configured before it
 * exists in a world and rebuilt afterwards. Most setters write to the live Body once create() has
 * made one, and otherwise into the BodyDef that create() later hands to the world. Every shape
 * helper funnels into addShape, which turns the shape into a fixture at once or leaves it for
 * create(). Pixel values are scaled by 0.025 on the way into the simulation, and position() scales
 * by 40 on the way out. Contact events fan out to the parent object and to registered listeners,
 * and the bounding box, convex hull and Bezier hull are cached behind dirty flags.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.nordeza.utils.ArrayConvert;
import com.nordeza.utils.GeoUtil;
import com.nordeza.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;
import com.nordeza.utils.polygon2D.Box2DData;
import com.nordeza.utils.polygon2D.Box2DParser;
import com.nordeza.utils.polygon2D.data.FixtureData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PhysicBody implements Json.Serializable, IContactListener {
    /**
     * Scratch vectors shared by position() and the force, impulse and velocity helpers. position()
     * returns _tmpVec0p itself, so its value is overwritten by the next position() call or by any
     * force, impulse or velocity call on this body.
     */
    private Vector2 _tmpVec0p = new Vector2();
    private Vector2 _tmpVec1p = new Vector2();
    public boolean _useInitalStateForFlipping = true;
    private String _name = "";
    private Body _pBody = null; //Box2D body, created from _definition
    private BodyDef _definition = new BodyDef(); //body definition
    private List<PhysicShape> _shapes = new ArrayList<>(); //shapes belonging to this body; multiple shapes can be added to one body
    private List<IContactListener> _contactListener = new ArrayList<>();
    /**
     * When set, flip() returns without changing anything.
     */
    public boolean _disconnected = false;
    /**
     * Set by create() and addShape() whenever a shape's create succeeds, and cleared by
     * GetConvexHull() and GetBoundingBox() once they recompute.
     */
    private boolean _convexHullDirty = false;
    private boolean _boundingBoxDirty = false;
    private Polygon _convexHull = new Polygon();  //convex hull of the shape, calculated on demand
    private Rectangle _boundingRectangle = new Rectangle(); //rectangular bounding box for this body
    private List<ISimulationAction> _actions = new ArrayList<>();
    private Path<Vector2> _bezierHull = null;
    /**
     * Starts true and is cleared after the first GetBezierHull() call.
     */
    private boolean _bezierHullDirty = true;
    /**
     * These bits are copied into each new shape's FixtureDef filter by addShape and are replaced
     * by setLayer.
     */
    private short _categoryBits = 0;
    private short _maskBits = 0;
    /**
     * Starts at 0 as a field but is set to 1 by the name constructor. flip() negates it, so it
     * alternates between 1 and -1.
     */
    private int _orientation = 0;
    private PhysicalObject _pParent = null;
    /**
     * Tracks the last wake or sleep state reported to the parent, so each transition is reported
     * only once.
     */
    private boolean _awake = false;
    private Level _pWorld = null; //Level we are assigned to

    /**
     * Copies through Set(), which can also create a live body when the source has one.
     */
    public PhysicBody(PhysicBody src) {
        this.Set(src);
    }

    public PhysicBody(String name) {
        _name = name;
        _pBody = null;
        _categoryBits = 0x00;
        _maskBits = 0x00;
        _orientation = 1;
        _pParent = null;
        _awake = false;
        _pWorld = null;
    }

    public PhysicBody() {
        this("");
    }


    /**
     * The shape list and the BodyDef are shared with src, not duplicated, so later edits made
     * through either body affect both. When src is live, its current position and angle are
     * written into that shared definition. A new Box2D body is then created in src's world and
     * given src's linear and angular velocity. The parent link is never copied.
     */
    public void Set(PhysicBody src) {
        _shapes = src._shapes; //pointer only
        _definition = src._definition;
        _name = src._name;
        _categoryBits = src._categoryBits;
        _maskBits = src._maskBits;
        _orientation = src._orientation;
        _disconnected = src._disconnected;
        _pWorld = null;
        if (src._pBody != null) {
            // Because _definition is the same object as src._definition, this also changes src's
            // stored definition.
            _definition.position.set(src._pBody.getPosition());
            _definition.angle = src._pBody.getAngle();
            this.create(src.world());
            _pBody.setLinearVelocity(src._pBody.getLinearVelocity());
            _pBody.setAngularVelocity(src._pBody.getAngularVelocity());
        }
        _pParent = null;
    }

    /**
     * Detaches the user data of every fixture and of the body before destroying it, so code that
     * maps Box2D objects back through user data, such as doIsConnectedTo, no longer finds this
     * wrapper. _pBody keeps its reference afterwards, unlike in destroy().
     */
    public void __destroy() {
        if (_pBody != null) {
            Array<Fixture> fixt = _pBody.getFixtureList();
            for (Fixture fixture : fixt) {
                fixture.setUserData(null);
            }
            _pBody.setUserData(null);
            _pBody.getWorld().destroyBody(_pBody);
        }
    }

    //depth-first search over the joint graph
    private boolean doIsConnectedTo(PhysicBody pBody, List<PhysicBody> visited) {
        // Marking this body visited before looking at its joints stops cycles in the joint graph
        // from recursing forever. For example, with joints A-B and B-C, A looking for C first sees
        // B, then recurses into B, which skips A as visited and finds C.
        boolean result = false;
        visited.add(this);
        Array<JointEdge> pJointEdge = _pBody.getJointList();
        for (JointEdge jointEdge : pJointEdge) {
            PhysicBody pOtherBody = ((PhysicBody) jointEdge.other.getUserData());
            if (pOtherBody == pBody) {
                result = true;
                break;
            }
            // Joint partners whose Box2D body carries no PhysicBody user data are skipped.
            if (pOtherBody != null && !visited.contains(pOtherBody) && pOtherBody.doIsConnectedTo(pBody, visited)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Replaces the stored definition before building, so the new body uses def's position, angle
     * and type.
     */
    public void create(BodyDef def, Level pWorld) {
        _definition = def;
        create(pWorld);
    }

    /**
     * A null level leaves everything unchanged, including _pBody and _pWorld.
     */
    public void create(Level pWorld) {
        if (pWorld == null) {
            return;
        }
        _pBody = pWorld.b2world().createBody(_definition);
        // Setting this wrapper as user data lets joint traversal and contact handling map the
        // Box2D body back to this object.
        _pBody.setUserData(this);
        for (int idx = 0; idx < _shapes.size(); idx++) {
            // Each shape that creates successfully marks the convex hull and the bounding box for
            // recomputation.
            boolean ok = _shapes.get(idx).create(this);
            if (ok) {
                _convexHullDirty = true;
                _boundingBoxDirty = true;
            }
        }
        // _pWorld is assigned only after the body and its fixtures exist, so world() stays null
        // until a create call succeeds.
        _pWorld = pWorld;
    }

    /**
     * Clearing _pBody makes later setters fall back to writing the definition. User data is left
     * in place here, unlike in __destroy().
     */
    public void destroy() {
        if (_pBody != null) {
            _pBody.getWorld().destroyBody(_pBody);
            _pBody = null;
        }
    }

    public PhysicBody createCopy() {
        return new PhysicBody(this);
    }

    public Body b2body() {
        return _pBody;
    }

    public void setBody(Body pBody) {
        _pBody = pBody;
    }

    public Level world() {
        return _pWorld;
    }

    public BodyDef def() {
        return _definition;
    }

    /**
     * Once a body exists, only the live body changes, so the stored definition keeps the old type.
     * Any later rebuild from the definition, such as in flip(), brings back that old type.
     */
    public void setType(BodyDef.BodyType type) {
        if (_pBody != null) {
            _pBody.setType(type); //in case the body is already created, set this immediately
        } else {
            _definition.type = type;
        }
    }

    //position is given in pixels and converted to simulation units
    public void setPosition(float x, float y) {
        if (_pBody != null) {
            _pBody.setTransform(x * 0.025f, y * 0.025f, _pBody.getAngle());
        } else {
            //used before body creation
            _definition.position.set(x * 0.025f, y * 0.025f);
        }
    }

    public void setPosition(Vector2 pos) {
        setPosition(pos.x, pos.y);
    }

    //angle in degrees
    public void setRotation(float angle) {
        if (_pBody != null) {
            // The current position is kept, and only the angle is converted from degrees to
            // radians.
            _pBody.setTransform(_pBody.getPosition(), angle * MathUtils.degreesToRadians);
        } else {
            _definition.angle = angle * MathUtils.degreesToRadians;
        }
    }

    public float rotation() {
        return rotation(false);
    }

    //maps an angle in degrees into [0, 360)
    private float to_positive_angle(float angle) {
        // Java's % keeps the sign of the dividend, so -90 stays -90 and is then lifted to 270. 450
        // becomes 90.
        angle = angle % 360.0f;
        if (angle < 0.0f) angle += 360.0f;
        return angle;
    }

    /**
     * Reads the live angle when a body exists and the definition angle otherwise. Without clamp
     * the result is unbounded, for example 2π radians gives 360, and with clamp that becomes 0.
     */
    public float rotation(boolean clamp) {
        if (clamp) {
            if (_pBody != null) {
                return to_positive_angle(_pBody.getAngle() * MathUtils.radiansToDegrees);
            } else {
                return to_positive_angle(_definition.angle * MathUtils.radiansToDegrees);
            }
        } else {
            if (_pBody != null) {
                return _pBody.getAngle() * MathUtils.radiansToDegrees;
            } else {
                return _definition.angle * MathUtils.radiansToDegrees;
            }
        }
    }

    public Vector2 position() {
        // 40 is the reciprocal of 0.025, so a body placed with setPosition(100, 200) reports (100,
        // 200) again.
        return (_pBody != null) ? _tmpVec0p.set(_pBody.getPosition()).scl(40.0f) : _tmpVec0p.set(_definition.position).scl(40.0f);
    }

    /**
     * Returns radians in raw simulation form, unlike rotation(), which converts to degrees.
     */
    public float angle() {
        return (_pBody != null) ? (_pBody.getAngle()) : (_definition.angle);
    }

    public Vector2 velocity() {
        // The live velocity is returned in simulation units, without the 40 factor used by
        // position(). Without a body a fresh zero vector is returned.
        return (_pBody != null) ? (_pBody.getLinearVelocity()) : new Vector2();
    }

    public double angularVelocity() {
        return (_pBody != null) ? (_pBody.getAngularVelocity()) : 0.0;
    }

    public void setFixedRotation(boolean flag) {
        if (_pBody != null) {
            _pBody.setFixedRotation(flag);
        } else {
            _definition.fixedRotation = flag;
        }
    }

    public void setLinearDamping(float linearDamping) {
        if (_pBody != null) {
            _pBody.setLinearDamping(linearDamping);
        } else {
            _definition.linearDamping = linearDamping;
        }
    }

    /**
     * Writes only the definition, in radians, so a live body is unaffected until it is rebuilt
     * from the definition.
     */
    public void setAngle(double angle) {
        _definition.angle = (float) angle;
    }

    /**
     * The shape is appended and given this body as parent before its FixtureDef is checked, so a
     * shape without a definition stays in the list even though null is returned. The body's
     * current category and mask bits go into the definition's filter. On a live body the fixture
     * is created right away, and the object returned by shape() receives a fresh Filter holding
     * those same bits.
     */
    public PhysicShape addShape(PhysicShape shape, boolean removeUserData) {
        _shapes.add(shape);
        shape._pParent = this;
        FixtureDef pDef = _shapes.get(_shapes.size() - 1).def();
        if (pDef == null) {
            return null;
        }
        pDef.filter.categoryBits = _categoryBits;
        pDef.filter.maskBits = _maskBits;
        if (_pBody != null) {
            PhysicShape physicShape = _shapes.get(_shapes.size() - 1);
            boolean ok = physicShape.create(this);
            if (ok) {
                _convexHullDirty = true;
                _boundingBoxDirty = true;
            }
            Filter filter = new Filter();
            filter.categoryBits = pDef.filter.categoryBits;
            filter.maskBits = pDef.filter.maskBits;
            physicShape.shape().setFilterData(filter);
        }
        return _shapes.get(_shapes.size() - 1);
    }

    public PhysicShape addShape(PhysicShape shape) {
        return addShape(shape, false);
    }

    public void setShape(Polygon polygon, float friction, float restitution, float density) {
        setShape(polygon, friction, restitution, density, false);
    }

    public void setShape(Polygon polygon, float friction, float restitution, float density, boolean isSensor) {
        setShape(polygon, friction, restitution, density, isSensor, true);
    }

    public void addRoundBox(float width, float height, float friction, float restitution, float density, int radius) {
        addRoundBox(width, height, friction, restitution, density, false, radius, 0);
    }

    public void addRoundBox(float width, float height, float friction, float restitution, float density, int radius, int tiling) {
        addRoundBox(width, height, friction, restitution, density, false, radius, tiling);
    }

    /**
     * Box2D polygon shapes hold at most eight vertices by default, so rounded outlines with more
     * than eight points are split into triangles. Smaller ones are added as a single polygon.
     */
    public void addRoundBox(float width, float height, float friction, float restitution, float density, boolean isSensor, float radius, int tiling) {
        Vector2[] points = GeoUtil.getRoundedBox(width, height, radius, tiling, new Vector2(0, 0));
        Polygon polygon = new Polygon();
        float[] vertices = ArrayConvert.convertVertices(points);
        polygon.setVertices(vertices);
        boolean triangulate = false;
        if (points.length > 8) triangulate = true;
        setShape(polygon, friction, restitution, density, isSensor, triangulate);
    }

    public void addBox(float x, float y, float width, float height, float friction, float restitution, float density) {
        addBox(x, y, width, height, friction, restitution, density, false);
    }

    public void addBox(float width, float height, float friction, float restitution, float density) {
        addBox(width, height, friction, restitution, density, false);
    }

    public void addBox(float width, float height, float friction, float restitution, float density, boolean isSensor) {
        addBox(0, 0, width, height, friction, restitution, density, isSensor);
    }

    public PhysicShape addBox(float x, float y, float width, float height, float friction, float restitution, float density, boolean isSensor) {
        Polygon polygon = new Polygon();
        // The rectangle's corner sits at (x, y) and it extends by width and height. The vertices
        // pass to setShape without any pixel scaling here.
        float[] vertices = {x, y, x + 0, y + height, x + width, y + height, x + width, y + 0};
        polygon.setVertices(vertices);
        return setShape(polygon, friction, restitution, density, isSensor, false);
    }

    public void addChainBox(float width, float height, float friction, float restitution, float density, boolean isSensor) {
        addChainBox(0, 0, width, height, friction, restitution, density, isSensor);
    }

    public void addChainBox(float x, float y, float width, float height, float friction, float restitution, float density, boolean isSensor) {
        // Builds the same rectangle outline as addBox, but as a closed chain instead of a solid
        // polygon.
        float[] vertices = {x + 0, y + 0, x + 0, y + height, x + width, y + height, x + width, y + 0};
        addChainLoop(vertices, friction, restitution, density, isSensor);
    }

    /**
     * The circle is built entirely by PhysicShape from the given FixtureDef, and addShape then
     * overwrites that definition's filter bits with this body's bits.
     */
    public void addCircle(float radius, FixtureDef fixtureDef) {
        PhysicShape physicShape = new PhysicShape();
        physicShape.setCircle(radius, fixtureDef);
        addShape(physicShape);
    }

    public void addCircle(float radius, float friction, float restitution, float density) {
        addCircle(radius, friction, restitution, density, false);
    }

    public void addCircle(float radius, float friction, float restitution, float density, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density * 1.0f;
        fixtureDef.friction = friction * 1.0f;
        fixtureDef.restitution = restitution * 1.0f;
        fixtureDef.isSensor = isSensor;
        addCircle(radius, fixtureDef);
    }

    public void addChainLoop(float[] vertices, float friction, float restitution, float density, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density * 1.0f;
        fixtureDef.friction = friction * 1.0f;
        fixtureDef.restitution = restitution * 1.0f;
        fixtureDef.isSensor = isSensor;
        addChainLoop(vertices, fixtureDef);
    }

    public void addChainLoop(Vector2[] vertices, float friction, float restitution, float density, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density * 1.0f;
        fixtureDef.friction = friction * 1.0f;
        fixtureDef.restitution = restitution * 1.0f;
        fixtureDef.isSensor = isSensor;
        addChainLoop(vertices, fixtureDef);
    }

    public void addChainLoop(Vector2[] vertices, FixtureDef fixtureDef) {
        PhysicShape physicShape = new PhysicShape();
        physicShape.setChainLoop(vertices, fixtureDef);
        addShape(physicShape);
    }

    public void addChainLoop(float[] vertices, FixtureDef fixtureDef) {
        PhysicShape physicShape = new PhysicShape();
        physicShape.setChainLoop(vertices, fixtureDef);
        addShape(physicShape);
    }

    public void addChain(Vector2[] vertices, float friction, float restitution, float density, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density * 1.0f;
        fixtureDef.friction = friction * 1.0f;
        fixtureDef.restitution = restitution * 1.0f;
        fixtureDef.isSensor = isSensor;
        addChain(vertices, fixtureDef);
    }

    public void addChain(Vector2[] vertices, FixtureDef fixtureDef) {
        PhysicShape physicShape = new PhysicShape();
        physicShape.setChain(vertices, fixtureDef);
        addShape(physicShape);
    }

    public void addChain(float[] vertices, FixtureDef fixtureDef) {
        PhysicShape physicShape = new PhysicShape();
        physicShape.setChain(vertices, fixtureDef);
        addShape(physicShape);
    }

    /**
     * The polygon's transformed vertices are used, so any position, rotation or scale set on the
     * Polygon is baked into the fixture. When triangulating, each triangle becomes its own
     * PhysicShape with the same friction, restitution, density and sensor flag. The method then
     * returns the last one added. It returns null when no triangle is added or when triangulation
     * throws; the exception is printed and not rethrown.
     */
    public PhysicShape setShape(Polygon polygon, float friction, float restitution, float density, boolean isSensor, boolean triangulate) {
        if (triangulate) {
            try {
                List<Polygon> triangles = GeoUtil.triangulatePolygon(polygon);
                PhysicShape lastShape = null;
                for (Polygon triangle : triangles) {
                    PolygonShape polyShape = new PolygonShape();
                    polyShape.set(triangle.getTransformedVertices());
                    if (!CheckPolyShape(polyShape)) {
                        java.lang.System.out.println("PhysicBody::setShape Triangle rejected");
                        continue; //ignore
                    }
                    FixtureDef fixtureDef = new FixtureDef();
                    fixtureDef.shape = polyShape;
                    fixtureDef.density = 1.0f * density;
                    fixtureDef.friction = 1.0f * friction;
                    fixtureDef.restitution = 1.0f * restitution;
                    fixtureDef.isSensor = isSensor;
                    PhysicShape physicShape = new PhysicShape(fixtureDef);
                    lastShape = addShape(physicShape);
                }
                return lastShape;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PolygonShape polyShape = new PolygonShape();
            polyShape.set(polygon.getTransformedVertices());
            if (!CheckPolyShape(polyShape)) {
                java.lang.System.out.println("PhysicBody::setShape rejected");
                return null;
            }
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polyShape;
            fixtureDef.density = 1.0f * density;
            fixtureDef.friction = 1.0f * friction;
            fixtureDef.restitution = 1.0f * restitution;
            fixtureDef.isSensor = isSensor;
            PhysicShape physicShape = new PhysicShape(fixtureDef);
            return addShape(physicShape);
        }
        return null;
    }

    private boolean CheckPolyShape(PolygonShape polyShape) {
        return true;
    }

    /**
     * Shapes are matched by identity, not equals. Only the list entry and the shape's parent link
     * change, and no Box2D call is made here. A shape not found in the list raises an Exception.
     */
    public void removeShape(PhysicShape pShape) throws Exception {
        //find shape and remove it from list
        int index = -1;
        for (int idx = 0; idx < _shapes.size(); idx++) {
            if (_shapes.get(idx) == pShape) {
                index = idx; //we found the shape
                break;
            }
        }
        if (index < 0) {
            throw new Exception("Requstes removing shape form body, to which it doesn't belong");
        }
        PhysicShape pBackShape = _shapes.remove(index);
        if (pBackShape != null) {
            pBackShape._pParent = null;
        }
    }

    public List<PhysicShape> shapes() {
        return _shapes;
    }

    /**
     * Objects.equals lets a null name match a shape whose name is null. The first match in list
     * order wins, and no match throws.
     */
    public PhysicShape shapeByName(String name) throws Exception {
        for (PhysicShape shape : _shapes) {
            if (Objects.equals(shape.name(), name)) {
                return shape;
            }
        }
        throw new Exception("ShapeBody::shapeByName: shape '%1' not found " + name);
    }

    private boolean isConnected() {
        return true;
    }

    //mirrors the body at the axis through p1 and p2
    public void flip(Vector2 p1, Vector2 p2) {

        if (_disconnected || !isConnected()) {
            return;
        }
        _orientation *= -1;
        for (int i = 0; i < _shapes.size(); i++) {
            _shapes.get(i).flip();
        }
        if (_pBody != null) {
            Level pWorld = this.world();
            Vector2 pos = _pBody.getPosition();
            float angle = _pBody.getAngle();
            float axisAngle = (float) Math.atan2(p2.y - p1.y, p2.x - p1.x);
            float ds = ((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x));
            float u = ((pos.x - p1.x) * (p2.x - p1.x) + (pos.y - p1.y) * (p2.y - p1.y)) / ds;
            float cx = p1.x + u * (p2.x - p1.x);
            float cy = p1.y + u * (p2.y - p1.y);

            // Equivalent to 2·axisAngle − angle, the reflection of the body's heading about the
            // axis direction.
            float newAngle = angle - 2 * (angle - axisAngle);
            Vector2 newPos = new Vector2(pos.x - 2 * (pos.x - cx), pos.y - 2 * (pos.y - cy));
            Vector2 linearSpeed = _pBody.getLinearVelocity();
            float angularSpeed = _pBody.getAngularVelocity();
            _definition.position.set(newPos);
            _definition.angle = newAngle;
            pWorld.b2world().destroyBody(_pBody);
            _pBody = null;
            this.create(_definition, pWorld);
            _pBody.setLinearVelocity(linearSpeed);
            _pBody.setAngularVelocity(angularSpeed);
        }
    }

    /**
     * Returns the int orientation widened to double, so either ±1.0 or 0.0 for a body whose
     * orientation was never set by the name constructor.
     */
    public double orientation() {
        return _orientation;
    }

    /**
     * Returns false when either side is null or when this body has no Box2D body yet. A body
     * counts as connected to itself without any joints.
     */
    public boolean isConnectedTo(PhysicBody pBody) {
        boolean ret = false;
        if (pBody == null || _pBody == null) return false;
        if (pBody == this) {
            ret = true;
        } else {
            List<PhysicBody> visited = new ArrayList<>();
            ret = doIsConnectedTo(pBody, visited);
        }
        return ret;
    }

    public String name() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * Uses the same value as both category and mask.
     */
    public void setLayer(short layer) {
        setLayer(layer, layer);
    }

    /**
     * Updates each shape's FixtureDef for future creation, and on a live body also every existing
     * fixture. The stored bits are then applied to shapes added later through addShape.
     */
    public void setLayer(short categoryBits, short maskBits) {
        for (int i = 0; i < _shapes.size(); i++) {
            _shapes.get(i).def().filter.categoryBits = categoryBits;
            _shapes.get(i).def().filter.maskBits = maskBits;
        }
        if (_pBody != null) {
            Filter filter = new Filter();
            filter.categoryBits = categoryBits;
            filter.maskBits = maskBits;
            Array<Fixture> fixt = _pBody.getFixtureList();
            for (Fixture fixture : fixt) {
                fixture.setFilterData(filter);
            }
        }
        _categoryBits = categoryBits;
        _maskBits = maskBits;
    }

    public int layer() {
        // Combines both masks. For example, category 0x0002 and mask 0x0004 give 6.
        return _categoryBits | _maskBits;
    }

    public int categoryBits() {
        return _categoryBits;
    }

    public int maskBits() {
        return _maskBits;
    }

    public PhysicalObject parent() {
        return _pParent;
    }

    public void setParent(PhysicalObject p) {
        _pParent = p;
    }

    /**
     * Without a parent nothing happens and _awake stays false, so a parent set later is still told
     * about the first wake-up.
     */
    public void wakeUp() {
        if (_pParent != null && !_awake) {
            _pParent.bodyWakesUp(this);
            _awake = true;
        }
    }

    public void sleep() {
        if (_pParent != null && _awake) {
            _pParent.bodySleeps(this);
            _awake = false;
        }
    }

    /**
     * dt is narrowed to float for the actions.
     */
    public void simulate(double dt) {
        //iterate backwards so actions may remove themselves
        for (int i = _actions.size() - 1; i >= 0; i--) {
            _actions.get(i).simulate((float) dt);
        }
    }

    public void fromFile(String url, TextureAtlas textureAtlas, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
        fromFile(url, textureAtlas, convexHullAtlas, concaveHullAtlas, true);
    }

    /**
     * Any exception from loading or building is printed and not rethrown, so the body may end up
     * with only some of its shapes.
     */
    public void fromFile(String url, TextureAtlas textureAtlas, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas, boolean triangulate) {
        try {
            Box2DData box2DData = Box2DParser.Load(url);
            fromBox2DData(box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas, triangulate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fromBox2DData(Box2DData box2DData, TextureAtlas textureAtlas, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas) {
        fromBox2DData(box2DData, textureAtlas, convexHullAtlas, concaveHullAtlas, true);
    }

    /**
     * The type string must match a BodyDef.BodyType constant name exactly, or valueOf throws.
     * Fixture types that match none of the branches are ignored. The Bounds variants size their
     * shapes from the atlas region named like the body. If that region is missing, findRegion
     * gives null and the size lookup throws.
     */
    public void fromBox2DData(Box2DData box2DData, TextureAtlas textureAtlas, HullAtlas convexHullAtlas, HullAtlas concaveHullAtlas, boolean triangulate) {
        setName(box2DData.name);
        def().type = BodyDef.BodyType.valueOf(box2DData.type);
        for (FixtureData fixtureData : box2DData.fixtureData) {
            if (fixtureData.type.equals("Polygon")) {
                setShape(fixtureData.polygon, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor, triangulate);
            } else if (fixtureData.type.equals("Circle")) {
                addCircle(fixtureData.radius, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            } else if (fixtureData.type.equals("Bounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                addBox(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), fixtureData.friction,
                        fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            } else if (fixtureData.type.equals("RoundBounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                addRoundBox(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), fixtureData.friction,
                        fixtureData.restitution, fixtureData.density, fixtureData.isSensor, fixtureData.radius, 0);
            } else if (fixtureData.type.equals("EdgeBounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                addChainBox(textureRegion.getRegionWidth(), textureRegion.getRegionHeight(), fixtureData.friction,
                        fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            } else if (fixtureData.type.equals("CircleBounds")) {
                TextureRegion textureRegion = textureAtlas.findRegion(box2DData.name);
                // Integer division: a 65×40 region gives 40 / 2 = 20, and 41 pixels would also
                // give 20.
                int radius = Math.min(textureRegion.getRegionWidth(), textureRegion.getRegionHeight()) / 2;
                addCircle(radius, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            } else if (fixtureData.type.equals("ConvexHullAtlas")) {
                if (convexHullAtlas == null) {
                    java.lang.System.out.println("WARNING: PhysicBody::fromFile convex hull atlas == null");
                    // A missing atlas ends the whole import here, so fixtures listed after this
                    // one are not added.
                    return;
                }
                HullAtlas.HullData hullData = convexHullAtlas.findRegion(box2DData.name);
                if (hullData != null) {
                    for (HullAtlas.PointData hull : hullData.hulls) {
                        List<Vector2> points = hull.points;
                        float[] vertices = new float[points.size() * 2];
                        // Walks the odd slots so that i / 2 is the point index. Three points give
                        // six floats, and i = 1, 3, 5 fill points 0, 1 and 2.
                        for (int i = 1; i < vertices.length; i += 2) {
                            vertices[i - 1] = points.get(i / 2).x;
                            vertices[i] = points.get(i / 2).y;
                        }
                        Polygon polygon = new Polygon(vertices);
                        // The offset is baked into the vertices because setShape reads
                        // getTransformedVertices.
                        polygon.setPosition(fixtureData.polygon.getX(), fixtureData.polygon.getY());
                        setShape(polygon, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor, triangulate);
                    }
                }
            } else if (fixtureData.type.equals("ConcaveHullAtlas")) {
                if (concaveHullAtlas == null) {
                    java.lang.System.out.println("WARNING: PhysicBody::fromFile concave hull atlas == null");
                    // As with the convex atlas, a null atlas aborts the remaining fixtures.
                    return;
                }
                HullAtlas.HullData hullData = concaveHullAtlas.findRegion(box2DData.name);
                if (hullData != null) {
                    for (HullAtlas.PointData hull : hullData.hulls) {
                        List<Vector2> points = hull.points;
                        float[] vertices = new float[points.size() * 2];
                        for (int i = 1; i < vertices.length; i += 2) {
                            vertices[i - 1] = points.get(i / 2).x;
                            vertices[i] = points.get(i / 2).y;
                        }
                        Polygon polygon = new Polygon(vertices);
                        polygon.setPosition(fixtureData.polygon.getX(), fixtureData.polygon.getY());
                        setShape(polygon, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor, triangulate);
                    }
                }
            }
        }
    }

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {

    }

    /**
     * Order of delivery: the overridable hook, then the parent, then listeners in registration
     * order. Adding or removing a listener from inside a callback changes the ArrayList during
     * iteration, and Java then throws ConcurrentModificationException.
     */
    @Override
    public void beginContact(ContactInfo contactInfo) {
        _onContactBegin(contactInfo);
        if (_pParent != null) {
            _pParent.__onContactBegin(contactInfo);
        }
        for (IContactListener contactListener : _contactListener) {
            contactListener.beginContact(contactInfo);
        }
    }

    @Override
    public void endContact(ContactInfo contactInfo) {
        _onContactEnd(contactInfo);
        if (_pParent != null) {
            _pParent.__onContactEnd(contactInfo);
        }
        for (IContactListener contactListener : _contactListener) {
            contactListener.endContact(contactInfo);
        }
    }

    /**
     * Empty hooks that subclasses can override to react before the parent and the listeners are
     * told.
     */
    protected void _onContactBegin(ContactInfo contactInfo) {

    }

    protected void _onContactEnd(ContactInfo contactInfo) {
    }

    /**
     * Duplicates are allowed and each copy is called. Removal drops only the first equal entry.
     */
    public void AddContactListener(IContactListener contactListener) {
        _contactListener.add(contactListener);
    }

    public void RemoveContactListener(IContactListener contactListener) {
        _contactListener.remove(contactListener);
    }

    public boolean isDisconnected() {
        return _disconnected;
    }

    /**
     * Only polygon fixtures count, so circle and chain fixtures do not widen the box. Vertices
     * come from the PolygonShape, so the box is in the body's local simulation units. The body
     * must already be created. The same Rectangle instance is returned each time, so callers see
     * it change on recompute. Example: one box fixture from (0,0) to (2,1) gives x=0, y=0,
     * width=2, height=1.
     */
    public Rectangle GetBoundingBox() {
        if (_boundingBoxDirty) {
            float maxX = -Float.MAX_VALUE;
            float minX = Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            Vector2 tmpVec0 = new Vector2();
            Array<Fixture> fixt = b2body().getFixtureList();
            for (int fi = 0; fi < fixt.size; fi++) {
                Fixture fixture = fixt.get(fi);
                if (fixture.getType() == Shape.Type.Polygon) {
                    PolygonShape polyShape = (PolygonShape) fixture.getShape();
                    for (int i = 0; i < polyShape.getVertexCount(); i++) {
                        polyShape.getVertex(i, tmpVec0);
                        if (tmpVec0.x < minX) minX = tmpVec0.x;
                        if (tmpVec0.y < minY) minY = tmpVec0.y;
                        if (tmpVec0.x > maxX) maxX = tmpVec0.x;
                        if (tmpVec0.y > maxY) maxY = tmpVec0.y;
                    }
                }
            }
            // With no polygon vertices, null is returned and _boundingBoxDirty stays set, so the next call
            // tries again.
            if (minX == Float.MAX_VALUE || minY == Float.MAX_VALUE || maxX == -Float.MAX_VALUE || maxY == -Float.MAX_VALUE) {
                return null;
            }
            _boundingRectangle.set(minX, minY, maxX - minX, maxY - minY);
            _boundingBoxDirty = false;
        }
        return _boundingRectangle;
    }

    public Path<Vector2> GetBezierHull() {
        // _bezierHullDirty is only ever cleared here, so the Bezier hull is built on the first call and
        // reused after that, even if shapes change.
        if (_bezierHullDirty) {
            Polygon hull = GetConvexHull();
            if (hull != null) {
                _bezierHull = GeoUtil.GetBezierHull(hull);
            } else {
                java.lang.System.out.println("ERROR: ShipTileGroup has no convex hull fpor bezier hull");
            }
            _bezierHullDirty = false;
        }
        return _bezierHull;
    }

    /**
     * Polygon vertices and an eight-point circle around the body origin for each circle fixture
     * are collected. Each point is shifted by half the bounding box width and height, and Jarvis
     * march then takes their hull. The cached polygon is replaced only when the hull has at least
     * three points (six floats); otherwise the previous hull stays. The dirty flag is cleared
     * either way. Without a bounding box the offset is zero.
     */
    public Polygon GetConvexHull() {
        if (_convexHullDirty) {
            Vector2 tmpVec0 = new Vector2();
            FloatArray coords = new FloatArray();
            Rectangle boundBox = this.GetBoundingBox();
            Array<Fixture> fixt = b2body().getFixtureList();
            for (int fi = 0; fi < fixt.size; fi++) {
                Fixture fixture = fixt.get(fi);
                if (fixture.getType() == Shape.Type.Polygon) {
                    PolygonShape polyShape = (PolygonShape) fixture.getShape();
                    for (int i = 0; i < polyShape.getVertexCount(); i++) {
                        polyShape.getVertex(i, tmpVec0);
                        float cx = 0.0f;
                        float cy = 0.0f;
                        if (boundBox != null) {
                            cx = (boundBox.width) / 2.0f;
                            cy = (boundBox.height) / 2.0f;
                        }
                        coords.add(tmpVec0.x - cx);
                        coords.add(tmpVec0.y - cy);
                    }
                } else if (fixture.getType() == Shape.Type.Circle) {
                    CircleShape circleShape = (CircleShape) fixture.getShape();
                    float radius = circleShape.getRadius();
                    Vector2[] vertices = GeoUtil.getCircle(8, radius, new Vector2(0, 0));
                    for (Vector2 vertice : vertices) {
                        tmpVec0.set(vertice);
                        float cx = 0.0f;
                        float cy = 0.0f;
                        if (boundBox != null) {
                            cx = (boundBox.width) / 2.0f;
                            cy = (boundBox.height) / 2.0f;
                        }
                        coords.add(tmpVec0.x - cx);
                        coords.add(tmpVec0.y - cy);
                    }
                }
            }
            ConvexHull_JarvisMarch convexHull = new ConvexHull_JarvisMarch();
            // The hull algorithm receives flat x,y pairs and returns flat x,y pairs.
            float[] vertices = convexHull.computeHull(coords.toArray());
            if (vertices.length >= 6) {
                _convexHull.setVertices(vertices);
            }
            //shift the hull back by the bounding box center
            if (boundBox != null) {
                for (int i = 1; i < vertices.length; i += 2) {
                    vertices[i - 1] += boundBox.width / 2.0f;
                    vertices[i] += boundBox.height / 2.0f;
                }
            }
            _convexHullDirty = false;
        }
        return _convexHull;
    }

    /**
     * Actions run in simulate() in reverse order of addition.
     */
    public void addSimulationAction(ISimulationAction action) {
        _actions.add(action);
    }

    public void removeSimulationAction(ISimulationAction action) {
        _actions.remove(action);
    }

    /**
     * These force, impulse and velocity helpers use _pBody directly, so create() must have
     * succeeded first. The default application point is the world center, and the body is woken.
     */
    public void applyForceX(float x) {
        applyForce(_tmpVec0p.set(x, 0), _pBody.getWorldCenter(), true);
    }

    public void applyForceX(float x, Vector2 point, boolean wake) {
        applyForce(_tmpVec0p.set(x, 0), point, wake);
    }

    public void applyForceY(float y) {
        applyForce(_tmpVec0p.set(0, y), _pBody.getWorldCenter(), true);
    }

    public void applyForceY(float y, Vector2 point, boolean wake) {
        applyForce(_tmpVec0p.set(0, y), point, wake);
    }

    public void applyForce(Vector2 force) {
        applyForce(_tmpVec0p.set(force), _pBody.getWorldCenter(), true);
    }

    public void applyForce(float x, float y) {
        applyForce(_tmpVec0p.set(x, y));
    }

    /**
     * Only the force is scaled into simulation units, so point must already be in simulation world
     * coordinates. Callers often pass _tmpVec0p itself, and setting it from itself leaves it
     * unchanged. Example: a force of (100, 0) reaches Box2D as (2.5, 0).
     */
    public void applyForce(Vector2 force, Vector2 point, boolean wake) {
        _pBody.applyForce(_tmpVec0p.set(force).scl(0.025f), point, wake);
    }

    /**
     * Normalizes a copy held in _tmpVec1p, so dir itself is not modified. Example: dir (3,4) with
     * power 10 becomes (6,8) and reaches Box2D as (0.15, 0.2).
     */
    public void applyForce(Vector2 dir, float power) {
        Vector2 force = _tmpVec1p.set(dir);
        force.nor();
        force.scl(power);
        applyForce(force);
    }

    /**
     * Only the new x is scaled, and the current y is kept as it is because it is already in
     * simulation units. Example: x = 200 with current y = -3 sets (5, -3).
     */
    public void setLinearVelocityX(float x) {
        Vector2 vel = _pBody.getLinearVelocity();
        _pBody.setLinearVelocity(_tmpVec0p.set(x, vel.y).scl(0.025f, 1.0f));
    }

    /**
     * Mirror of setLinearVelocityX: only the new y is scaled, and the current x is kept.
     */
    public void setLinearVelocityY(float y) {
        Vector2 vel = _pBody.getLinearVelocity();
        _pBody.setLinearVelocity(_tmpVec0p.set(vel.x, y).scl(1.0f, 0.025f));
    }

    public void setLinearVelocity(Vector2 v) {
        _pBody.setLinearVelocity(_tmpVec0p.set(v).scl(0.025f));
    }

    public void setLinearVelocity(float x, float y) {
        setLinearVelocity(_tmpVec0p.set(x, y));
    }

    /**
     * Torque goes through the same 0.025 factor as forces.
     */
    public void applyTorque(float torque, boolean wake) {
        _pBody.applyTorque(torque * 0.025f, wake);
    }

    public void applyLinearImpulseX(float x, Vector2 point, boolean wake) {
        applyLinearImpulse(_tmpVec0p.set(x, 0), point, wake);
    }

    public void applyLinearImpulseY(float y, Vector2 point, boolean wake) {
        applyLinearImpulse(_tmpVec0p.set(0, y), point, wake);
    }

    public void applyLinearImpulse(float x, float y) {
        applyLinearImpulse(_tmpVec0p.set(x, y));
    }

    /**
     * As with applyForce, the impulse is scaled but the application point is used unscaled.
     */
    public void applyLinearImpulse(Vector2 impulse, Vector2 point, boolean wake) {
        _pBody.applyLinearImpulse(_tmpVec0p.set(impulse).scl(0.025f), point, wake);
    }

    public void applyLinearImpulse(Vector2 impulse, Vector2 point) {
        applyLinearImpulse(_tmpVec0p.set(impulse), point, true);
    }

    public void applyLinearImpulseX(float x) {
        applyLinearImpulse(_tmpVec0p.set(x, 0), _pBody.getWorldCenter(), true);
    }

    public void applyLinearImpulseY(float y) {
        applyLinearImpulse(_tmpVec0p.set(0, y), _pBody.getWorldCenter(), true);
    }

    public void applyLinearImpulse(Vector2 impulse) {
        applyLinearImpulse(_tmpVec0p.set(impulse), _pBody.getWorldCenter(), true);
    }

    /**
     * The point is held in _tmpVec1p so it does not clash with the impulse held in _tmpVec0p.
     */
    public void applyLinearImpulse(float impulseX, float impulseY, float pointX, float pointY, boolean wake) {
        applyLinearImpulse(_tmpVec0p.set(impulseX, impulseY), _tmpVec1p.set(pointX, pointY), wake);

    }

    /**
     * Passed through without the 0.025 factor that the other angular calls use.
     */
    public void setAngularVelocity(float omega) {
        _pBody.setAngularVelocity(omega);
    }

    public void applyAngularImpulse(float impulse) {
        applyAngularImpulse(impulse, true);
    }

    /**
     * Scaled by 0.025 like applyTorque.
     */
    public void applyAngularImpulse(float impulse, boolean wake) {
        _pBody.applyAngularImpulse(impulse * 0.025f, wake);
    }

    /**
     * The local point is scaled into simulation units, and the resulting world point stays in
     * simulation units, without scaling by 40.
     */
    public Vector2 getWorldPoint(Vector2 localPoint) {
        return _pBody.getWorldPoint(_tmpVec0p.set(localPoint).scl(0.025f));
    }

    /**
     * Returns the Box2D value in simulation units, like velocity() but without its null-body
     * fallback.
     */
    public Vector2 getLinearVelocity() {
        return _pBody.getLinearVelocity();
    }

    /**
     * Like the force helpers, this and setActive need a created body.
     */
    public void setGravityScale(float scale) {
        _pBody.setGravityScale(scale);
    }

    public void setActive(boolean value) {
        _pBody.setActive(value);
    }


}
