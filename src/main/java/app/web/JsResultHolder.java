/*
 * Holds two untyped slots, data and target, plus a kind tag, and reads them through casts whose
 * types depend on which constructor built the object. The forms are a name-to-FileInfo map filled
 * by a recursive file walk, a pair of SparseArrays serving as an in-memory download store, an
 * EditText with its emoji helper, and a polynomial over a GaloisField with its coefficients in
 * data. Further forms are a BitMatrix scanned for alignment marks, and wrappers around a JsResult,
 * a PermissionRequest or a Handler. Methods are only meaningful on the form that fills the slots
 * they cast. Only toString branches on kind; the download methods guard target and data with
 * separate locks.
 */
package app.web;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bridge.JsCallback;
import bridge.PermissionCallback;
import database.DatabaseMaintainer;
import database.DefaultMaintainer;
import database.DownloadDatabase;
import detect.AlignmentMark;
import detect.AlignmentScanner;
import detect.PatternPoint;
import dispatch.FailureTask;
import emoji.EmojiEditWrapper;
import errors.NotFoundError;
import font.TypefaceRequest;
import galois.GaloisField;
import common.BitMatrix;
import listener.PointListener;
import model.ConnectionModel;
import model.DownloadModel;
import styles.Styleable;
import tasks.FetchResult;
import typeface.CallbackTask;
import util.FileInfo;
import util.Logger;

public final class JsResultHolder implements DownloadDatabase, JsCallback, PermissionCallback {
    /**
     * Fixed by the constructor; toString renders a polynomial only when it is 3, and every other
     * value falls back to Object.toString.
     */
    public final int kind;
    /**
     * For the polynomial form this is the coefficient array with the leading term first; other
     * forms keep a SparseArray, the emoji wrapper, a Handler, a listener or an owning object here.
     */
    public Object data;
    public final Object target;

    /**
     * File-index form: data keeps the holder, and target becomes a HashMap that is filled at once
     * by walking file.
     */
    public JsResultHolder(GeolocationCallbackHolder holder, File file) {
        this.kind = 12;
        this.data = holder;
        this.target = new HashMap();
        ((HashMap) target).clear();
        scanFiles(file);
    }

    /**
     * Records each regular file under file that has a non-empty name, a positive length and a
     * positive modification time, keyed by its bare name. A null from listFiles, as for an
     * unreadable directory, ends that branch silently. The key carries no parent path, so when two
     * directories hold the same name only the first visited is kept, and visiting order follows
     * listFiles.
     */
    public final void scanFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if( files == null ) {
                return;
            }
            for (int i = 0; i < files.length; i++)
                scanFiles(files[i]);

        } else if (file.isFile()) {
            String filename = file.getName();
            long size = file.length();
            long date = file.lastModified();
            if ((filename == null) || (filename.length() <= 0)) // must have name
                return;
            if (size <= 0L) // must have size
                return;
            if (date <= 0) // must have date
                return;

            FileInfo app = new FileInfo(size, date);
            Map apps = (Map) target;
            // The containsKey test keeps the first file seen for a name; without it, put would let
            // the last one win.
            if (apps.containsKey(filename))
                return;
            apps.put(filename, app);
        }
    }

    /**
     * This differs from the next constructor only in argument order, so overload resolution picks
     * by argument types. WebChromeHandler passes (this, 9, result), which puts the handler in data
     * and the JsResult in target for confirm and cancel.
     */
    public JsResultHolder(Object data, int kind, Object target) {
        this.kind = kind; this.data = data; this.target = target;
    }

    /**
     * Same fields as the previous constructor with kind last; here the first argument lands in
     * target.
     */
    public JsResultHolder(Object target, Object data, int kind) {
        this.kind = kind; this.target = target; this.data = data;
    }

    /**
     * Kind 6 builds the download store: target maps an id to its DownloadModel and data maps an id
     * to a List of ConnectionModel. Any other kind gets a four-int array in target and a
     * StringBuilder in data, which the download methods cannot cast.
     */
    public JsResultHolder(int kind) {
        this.kind = kind;
        if (kind != 6) {
            this.target = new int[4];
            this.data = new StringBuilder();
            return;
        }
        this.target = new SparseArray<>();
        this.data = new SparseArray<>();
    }

    /**
     * Emoji-editing form, used by loadFromAttributes, getKeyListener and createInputConnection
     * through the wrapper's helper.
     */
    public JsResultHolder(EditText editText) {
        this.kind = 1;
        this.target = editText;
        this.data = new EmojiEditWrapper(editText);
    }

    @Override
    public final void clear() {
        // Empties only the model table; connection lists in data stay until removeConnections is
        // called for each id.
        synchronized(target) {
            ((SparseArray) target).clear();
        }
    }

    @Override
    public final void removeConnections(int id) {
        // Drops every ConnectionModel stored for the id; an id with no entry leaves the
        // SparseArray unchanged.
        synchronized(data) {
            ((SparseArray) data).remove(id);
        }
    }

    @Override
    public final void enqueue(ConnectionModel task) {
        // Appends the connection to the list for its download id and creates that list on first
        // use. The get and the put run under one lock, so two threads cannot each create a list
        // for the same id. Duplicates are not filtered, so enqueuing one connection twice stores
        // it twice.
        int downloadId = task.id;
        synchronized (data) {
            List list = (List) ((SparseArray) data).get(downloadId);
            if (list == null) {
                list = new ArrayList();
                ((SparseArray) data).put(downloadId, list);
            }
            list.add(task);
        }
    }

    /**
     * Reads the boolean at index 14 of the Styleable.textView attributes and enables or disables
     * the emoji helper with it, defaulting to enabled when the attribute is absent. recycle sits
     * in finally so the TypedArray is released even if reading throws.
     */
    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray array = ((EditText) target).getContext().obtainStyledAttributes(attrs, Styleable.textView, defStyleAttr, 0);
        boolean enabled;
        try {
            enabled = array.hasValue(14) ? array.getBoolean(14, true) : true;
        } finally {
            array.recycle();
        }
        ((EmojiEditWrapper) data).helper.setEnabled(enabled);
    }

    @Override
    public final void updateConnectionCount(int id, int count) {
    }

    /**
     * A NumberKeyListener is returned unchanged; any other listener, including null since
     * instanceof is false for it, is replaced by whatever the emoji helper returns for it.
     */
    public final KeyListener getKeyListener(KeyListener listener) {
        if (!(listener instanceof NumberKeyListener)) {
            listener = ((EmojiEditWrapper) data).helper.getKeyListener(listener);
        }
        return listener;
    }

    /**
     * A null connection is returned as null without reaching the helper; otherwise the helper's
     * connection, built from the original and outAttrs, is returned.
     */
    public final InputConnection createInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        if (inputConnection == null) {
            return null;
        } else {
            return ((EmojiEditWrapper) data).helper.onCreateInputConnection(inputConnection, outAttrs);
        }
    }

    @Override
    public final void updateRetry(int id, Exception error) {
    }

    /**
     * Degree is the length minus one because coefficients are stored leading term first with
     * leading zeros trimmed: {3,0,5} is 3x^2 + 5, of degree 2.
     */
    public final int getDegree() {
        return ((int[]) data).length - 1;
    }

    /**
     * Indexes from the end, so degree 0 is the last element: for {3,0,5}, getCoefficient(0) is 5,
     * getCoefficient(1) is 0 and getCoefficient(2) is 3. A degree above getDegree() gives a
     * negative index and throws.
     */
    public final int getCoefficient(int degree) {
        return ((int[]) data)[((int[]) data).length - 1 - degree];
    }

    @Override
    public final void updateCompleted(int id) {
        // A finished download leaves the model table; its connection lists in data are not touched
        // here.
        remove(id);
    }

    @Override
    public final DatabaseMaintainer maintainer() {
        // Each call builds a new DefaultMaintainer over this store.
        return new DefaultMaintainer(this);
    }

    /**
     * JsResult form: confirm and cancel forward to the JsResult that onJsAlert and onJsConfirm
     * stored in target, and each handled dialog should get exactly one of them.
     */
    @Override
    public final void confirm() {
        ((JsResult) target).confirm();
    }

    @Override
    public final void cancel() {
        ((JsResult) target).cancel();
    }

    @Override
    public final String toString() {
        // Kind 3 writes terms from the highest degree down, skipping zero coefficients. Each
        // coefficient is shown as a power of the field generator through logTable and is left out
        // when it is 1, except for the constant term. For {1,c,1} with logTable[c] = 3 and
        // logTable[1] = 0, this gives x^2 + a^3x + 1.
        switch(kind){
            case 3:
                if (this.isZero()) {
                    return "0";
                } else {
                    // About eight characters per degree; this only presizes the buffer.
                    StringBuilder result = new StringBuilder(this.getDegree() * 8);
                    for (int degree = this.getDegree(); degree >= 0; degree--) {
                        int coefficient = this.getCoefficient(degree);
                        if (coefficient != 0) {
                            if (coefficient < 0) {
                                result.append(degree == this.getDegree() ? "-" : " - ");
                                coefficient = -coefficient;
                            } else if (result.length() > 0) {
                                result.append(" + ");
                            }

                            if (degree == 0 || coefficient != 1) {
                                GaloisField field = (GaloisField) target;
                                if (coefficient == 0) {
                                    throw new IllegalArgumentException();
                                }
                                // logTable turns the element into its exponent, so the text shows
                                // a^k rather than the raw integer.
                                int alphaPower = field.logTable[coefficient];
                                if (alphaPower == 0) {
                                    result.append('1');
                                } else if (alphaPower == 1) {
                                    result.append('a');
                                } else {
                                    result.append("a^");
                                    result.append(alphaPower);
                                }
                            }

                            if (degree != 0) {
                                if (degree == 1) {
                                    result.append('x');
                                } else {
                                    result.append("x^");
                                    result.append(degree);
                                }
                            }
                        }
                    }

                    return result.toString();
                }
            default:
                return super.toString();
        }
    }


    /**
     * PermissionRequest form: reports the requested resources and grants the chosen subset by
     * forwarding to the request in target.
     */
    @Override
    public final String[] getResources() {
        return ((PermissionRequest) target).getResources();
    }

    @Override
    public final void grant(String[] resources) {
        ((PermissionRequest) target).grant(resources);
    }

    @Override
    public final void updateError(int id, long soFar, Exception error) {
    }

    /**
     * Testing only the leading entry suffices for arrays built by the GaloisField constructor,
     * because trimming leaves {0} as the only array that starts with 0.
     */
    public final boolean isZero() {
        return ((int[]) data)[0] == 0;
    }

    /**
     * Adds two polynomials over the same field by XORing aligned coefficients, which in
     * characteristic 2 is also subtraction. The shorter array aligns with the low-degree end of
     * the longer one, and the top lengthDiff entries are copied unchanged. For {1,2} + {3,4,5},
     * lengthDiff is 1 and the sum is {3, 1^4, 2^5} = {3,5,7}. The result goes through the trimming
     * constructor, so cancelled leading terms lower the degree.
     */
    public final JsResultHolder add(JsResultHolder other) {
        if (!((GaloisField) target).equals((GaloisField) other.target)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (this.isZero()) {
            return other;
        } else if (other.isZero()) {
            return this;
        } else {
            int[] smallerCoefficients = ((int[]) data);
            int[] largerCoefficients = ((int[]) other.data);
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }

            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }

            return new JsResultHolder(((GaloisField) target), sumDiff);
        }
    }

    public final JsResultHolder scale(int scalar) {
        if (scalar == 0) {
            // Scaling by 0 returns the field's shared zero polynomial and scaling by 1 returns
            // this, so neither case allocates.
            return ((GaloisField) target).zero;
        } else if (scalar == 1) {
            return this;
        } else {
            int size = ((int[]) data).length;
            int[] product = new int[size];

            for (int i = 0; i < size; i++) {
                // Uses field multiplication on each coefficient, not integer multiplication; the
                // product keeps the same length and is trimmed by the constructor.
                product[i] = ((GaloisField) target).multiply(((int[]) data)[i], scalar);
            }

            return new JsResultHolder(((GaloisField) target), product);
        }
    }

    /**
     * Evaluates by Horner's rule from the leading coefficient down, with field multiply for
     * products and XOR for sums. For {2,3,1} it computes ((2·x) ^ 3)·x ^ 1. x = 0 short-cuts to
     * the constant term.
     */
    public final int evaluateAt(int x) {
        if (x == 0) {
            return getCoefficient(0);
        }
        if (x == 1) {
            // In a field of characteristic 2, the sum of all coefficients is their XOR
            int result = 0;
            for (int coefficient : (int[]) data) {
                result ^= coefficient;
            }
            return result;
        }
        int[] coefficients = (int[]) data;
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = ((GaloisField) target).multiply(x, result) ^ ((int[]) data)[i];
        }
        return result;
    }

    @Override
    public final void updateConnected(int id, long total, String etag, String fileName) {
    }


    /**
     * Posts the outcome to the Handler held in data, so the task runs on that Handler's thread
     * rather than the caller's. Code 0 sends event.value in a CallbackTask, and any other code
     * goes to a FailureTask. Both tasks get the TypefaceRequest from target.
     */
    public final void dispatchEvent(FetchResult event) {
        int code = event.code;
        if (code == 0) {
            ((Handler) data).post(new CallbackTask(this, (TypefaceRequest) target, event.value, 0));
        } else {
            ((Handler) data).post(new FailureTask(this, (TypefaceRequest) target, code));
        }

    }

    @Override
    public final void updateOldEtagOverdue(int id, String newEtag, long soFar, long total, int connectionCount) {
    }

    @Override
    public final void updatePause(int id, long soFar) {
    }

    @Override
    public final void updateModel(DownloadModel model) {
        // A null model is logged and dropped; an id already present has its entry replaced, and a
        // new id is inserted through storeModel.
        if(model == null) { Logger.warn(this, "update but model == null!");return;}
        if (find(model.id) != null) {
            synchronized (target) {
                ((SparseArray) target).remove(model.id);
                ((SparseArray) target).put(model.id, model);
            }
        } else {
            storeModel(model);
        }
    }

    /**
     * Runs under the target lock; an existing entry for the same id is overwritten.
     */
    public final void storeModel(DownloadModel model) {
        synchronized (target) {
            ((SparseArray) target).put(model.id, model);
        }
    }

    /**
     * Returns null for an id with no model.
     */
    @Override
    public final DownloadModel find(int id) {
        synchronized(target) {
            return (DownloadModel) ((SparseArray) target).get(id);
        }
    }

    @Override
    public final boolean remove(int id) {
        synchronized(target) {
            ((SparseArray) target).remove(id);
        }
        // Reports true whether or not the id was present.
        return true;
    }

    /**
     * Returns a new ArrayList with the connections stored for the id, or an empty list for an
     * unknown id. Callers can change the result without altering the stored list.
     */
    @Override
    public final ArrayList copyRequests(int id) {
        ArrayList result = new ArrayList();
        List list;
        synchronized(data) {
            list = (List) ((SparseArray) data).get(id);
        }
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }


    /**
     * Sets currentOffset on the first connection of the download with a matching index and stops;
     * an unknown id or index changes nothing. The object is changed in place, so lists copied
     * earlier by copyRequests, which hold the same ConnectionModel references, see the new offset.
     */
    @Override
    public final void updateConnectionModel(int id, int index, long offset) {
        synchronized(data) {
            List list = (List) ((SparseArray) data).get(id);
            if (list != null) {
                Iterator iterator = list.iterator();
                while(iterator.hasNext()) {
                    ConnectionModel model = (ConnectionModel) iterator.next();
                    if (model.index == index) {
                        model.currentOffset = offset;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void updatePending(int id) {
    }

    @Override
    public final void onTaskStart(int id) {
    }

    @Override
    public final void updateProgress(int id, long soFar) {
    }

    /**
     * Measures along the line between two points in both directions, from a toward b and from b
     * toward a, then averages the results with each divided by 7. Estimates of 21 and 28 give 49 /
     * 14 = 3.5. If one estimate is NaN the other is used alone, and if both are NaN the result is
     * NaN.
     */
    public final float scorePattern(PatternPoint a, PatternPoint b) {
        int x1 = (int) a.x;
        int y1 = (int) a.y;
        int x2 = (int) b.x;
        int y2 = (int) b.y;
        float sizeEstimate1 = calculateModuleSize(x1, y1, x2, y2);
        float sizeEstimate2 = calculateModuleSize((int) b.x, y2, (int) a.x, y1);

        if (Float.isNaN(sizeEstimate1)) {
            return sizeEstimate2 / 7.0f;
        } else if (Float.isNaN(sizeEstimate2)) {
            return sizeEstimate1 / 7.0f;
        } else {
            return (sizeEstimate1 + sizeEstimate2) / 14.0f;
        }
    }

    /**
     * Measures from (x1,y1) toward (x2,y2), then the same vector the opposite way from (x1,y1),
     * and adds both, subtracting 1 because the start pixel counts in each. A mirrored end point
     * off the image is clipped: additionalDistance is the fraction of the vector that fits, and
     * the other coordinate is scaled by it so the line keeps its direction. For x1=10, x2=30, newX
     * is -10, the fraction is 10/20 = 0.5, newX becomes 0 and newY moves half of y2-y1.
     */
    public final float calculateModuleSize(int x1, int y1, int x2, int y2) {
        float firstEstimate = transitionDistance(x1, y1, x2, y2);
        float additionalDistance = 1.0F;
        int newX = x1 - (x2 - x1);
        if (newX < 0) {
            additionalDistance = (float) x1 / (float) (x1 - newX);
            newX = 0;
        } else if (newX >= ((BitMatrix) target).width) {
            additionalDistance = (float) (((BitMatrix) target).width - 1 - x1) / (float) (newX - x1);
            newX = ((BitMatrix) target).width - 1;
        }
        int newY = (int) ((float) y1 - (float) (y2 - y1) * additionalDistance);
        // Reset so the y clip computes its own fraction, which then rescales newX so the end point
        // stays on the line.
        additionalDistance = 1.0F;
        if (newY < 0) {
            additionalDistance = (float) y1 / (float) (y1 - newY);
            newY = 0;
        } else if (newY >= ((BitMatrix) target).height) {
            additionalDistance = (float) (((BitMatrix) target).height - 1 - y1) / (float) (newY - y1);
            newY = ((BitMatrix) target).height - 1;
        }
        newX = (int) ((float) x1 + (float) (newX - x1) * additionalDistance);

        float secondEstimate = transitionDistance(x1, y1, newX, newY);
        return firstEstimate + secondEstimate - 1.0f;
    }

    /**
     * Walks a Bresenham line and counts colour changes: state 0 ends at the first white pixel,
     * state 1 at the next black one, and the following white pixel in state 2 returns the distance
     * from the start. Steep lines swap x and y so x is the major axis, and realX and realY swap
     * back for image lookups. Ending in state 2 uses the pixel just past the end; fewer changes
     * give NaN.
     */
    public final float transitionDistance(int xFrom, int yFrom, int xTo, int yTo) {
        boolean steep = Math.abs(yTo - yFrom) > Math.abs(xTo - xFrom);
        if (steep) {
            int temp = xFrom;
            xFrom = yFrom;
            yFrom = temp;
            temp = xTo;
            xTo = yTo;
            yTo = temp;
        }

        int dx = Math.abs(xTo - xFrom);
        int dy = Math.abs(yTo - yFrom);
        // Starting the error at -dx/2 rounds y to the nearest row, so y steps near the middle of
        // each horizontal run.
        int error = -dx / 2;
        int xStep = xFrom < xTo ? 1 : -1;
        int yStep = yFrom < yTo ? 1 : -1;
        int state = 0;
        int x = xFrom;
        // Runs through xTo inclusive; y is declared in the header but advanced only by the error
        // term below.
        for (int y = yFrom; x != xTo + xStep; x += xStep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            if (state == 1 == ((BitMatrix) target).get(realX, realY)) {
                if (state == 2) {
                    return (float) distanceF(x, y, xFrom, yFrom);
                }
                state++;
            }

            error += dy;
            if (error > 0) {
                if (y == yTo) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }

        // Found black-white-black; give the benefit of the doubt that the next pixel outside the image
        // is "white" so this last point at (xTo + xStep, yTo) is right.
        if (state == 2) {
            return (float) distanceF(xTo + xStep, yTo, xFrom, yFrom);
        }
        // else we didn't find even black-white-black; no estimate is really possible
        return Float.NaN;
    }

    /**
     * Uses doubles so that squaring large differences cannot overflow int.
     */
    private static double distanceF(int x1, int y1, int x2, int y2) {
        double xDiff = x1 - x2;
        double yDiff = y1 - y2;
        return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * Polynomial form with the leading term first. Leading zeros are dropped, so {0,0,3,1} becomes
     * {3,1} and {0,0} becomes {0}, while an empty array throws. When nothing is trimmed the
     * caller's array is stored as is, so later writes to it change this polynomial.
     */
    public JsResultHolder(GaloisField field, int[] coefficients) {
        this.kind = 3;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }

        this.target = field;
        int coefficientsLength = coefficients.length;
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.data = new int[]{0};
            } else {
                this.data = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.data, 0, ((int[]) data).length);
            }
        } else {
            this.data = coefficients;
        }
    }

    /**
     * Image form for scorePattern, calculateModuleSize, transitionDistance and findAlignment; data
     * is left null, so findAlignment hands a null PointListener to the scanner.
     */
    public JsResultHolder(BitMatrix image) {
        this.kind = 5;
        target = image;
    }

    /**
     * Searches a box around (estAlignX, estAlignY) with half-width allowanceFactor ×
     * estimatedModuleSize, clipped to the image. It throws NotFoundError when either side is under
     * three module sizes: module size 4, factor 4 and x 5 give allowance 16, columns 0..21 and
     * width 21 ≥ 12. The first mark the scanner confirms wins, then the scanner's first candidate,
     * else NotFoundError.
     */
    public final AlignmentMark findAlignment(float estimatedModuleSize, int estAlignX, int estAlignY, float allowanceFactor) throws NotFoundError {

            // Look for an alignment pattern (3 modules in size) around where it should be
            int allowance = (int) (allowanceFactor * estimatedModuleSize);
            int alignAreaLeftX = Math.max(0, estAlignX - allowance);
            int alignAreaRightX = Math.min(((BitMatrix) target).width - 1, estAlignX + allowance);
            if (alignAreaRightX - alignAreaLeftX < estimatedModuleSize * 3) {
                throw NotFoundError.getInstance();
            }

            int alignAreaTopY = Math.max(0, estAlignY - allowance);
            int alignAreaBottomY = Math.min(((BitMatrix) target).height - 1, estAlignY + allowance);
            if (alignAreaBottomY - alignAreaTopY < estimatedModuleSize * 3) {
                throw NotFoundError.getInstance();
            }

            AlignmentScanner alignmentFinder =
                    new AlignmentScanner(
                            ((BitMatrix) target),
                            alignAreaLeftX,
                            alignAreaTopY,
                            alignAreaRightX - alignAreaLeftX,
                            alignAreaBottomY - alignAreaTopY,
                            estimatedModuleSize,
                            ((PointListener) data));

            int startX = alignmentFinder.startX;
            int maxJ = startX + alignmentFinder.width;
            int height = alignmentFinder.height;
            int middleI = alignmentFinder.startY + height / 2;
            int[] stateCount = new int[3];
            AlignmentMark confirmed;
            // Scan rows alternately below and above the middle row
            for (int iGen = 0; iGen < height; iGen++) {
                // iGen 0, 1, 2, 3, 4 gives row offsets 0, -1, +1, -2, +2, so rows nearest the
                // estimate are tried first.
                int i = middleI + ((iGen & 1) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2));
                stateCount[0] = 0;
                stateCount[1] = 0;
                stateCount[2] = 0;
                int j = startX;
                BitMatrix image = alignmentFinder.image;
                // Skip leading white pixels
                while (j < maxJ && !image.get(j, i)) {
                    j++;
                }
                // stateCount holds run lengths as white, black, white. The first black pixel moves
                // state 0 to 1 and counts in slot 1, so slot 0 stays 0 until the first shift fills
                // it.
                int currentState = 0;
                for (; j < maxJ; j++) {
                    if (image.get(j, i)) {
                        if (currentState == 1) {
                            stateCount[1]++;
                        } else if (currentState == 2) {
                            // A black pixel after the second white run closes a white-black-white
                            // triple, which is tested before the counts shift.
                            if (alignmentFinder.isPatternCross(stateCount)) {
                                confirmed = alignmentFinder.handleCandidate(i, j, stateCount);
                                if (confirmed != null) {
                                    return confirmed;
                                }
                            }
                            // The trailing white becomes the new leading white and a new black run
                            // of one pixel starts, so overlapping triples along the row are all
                            // tested.
                            stateCount[0] = stateCount[2];
                            stateCount[1] = 1;
                            stateCount[2] = 0;
                            currentState = 1;
                        } else {
                            currentState++;
                            stateCount[currentState]++;
                        }
                    } else {
                        if (currentState == 1) {
                            currentState++;
                        }
                        stateCount[currentState]++;
                    }
                }
                // The row can end inside the last white run, so the final triple is tested with
                // maxJ as its end column.
                if (alignmentFinder.isPatternCross(stateCount)) {
                    confirmed = alignmentFinder.handleCandidate(i, maxJ, stateCount);
                    if (confirmed != null) {
                        return confirmed;
                    }
                }
            }

            // Fall back to the first candidate seen, if any
            ArrayList candidates = alignmentFinder.candidates;
            if (candidates.isEmpty()) {
                throw NotFoundError.getInstance();
            }
            return (AlignmentMark) candidates.get(0);

    }


    public final void initSettings(int checkCrc) {
        SettingsInitializer.init((Context) target, (TbsInstallStorage) data);
    }
}
