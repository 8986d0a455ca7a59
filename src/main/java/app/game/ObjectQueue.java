package app.game;

/**
 * Fixed-size ring buffer of Actors, plus angle and percentage helpers.
 */
public class ObjectQueue {

    // ── Internal storage ──────────────────────────────────────────────────────
    Actor[] items;   // circular buffer

    private int  head  = 0;   // index of the oldest entry
    private int  tail  = 0;   // index where the next enqueue will write
    private int  count = 0;   // number of entries currently queued

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Add {@code object} to the back of the queue.
     * If the buffer is full, the oldest entry is silently overwritten.
     *
     * @param object  the Actor to enqueue
     */
    public final void enqueue(Actor object) {
        items[tail] = object;
        tail = (tail + 1) % items.length;

        // When full, the write above has just replaced the slot at head, so head moves on and
        // count stays at the capacity.
        if (count == items.length) {
            // Buffer is full — advance head so we overwrite the oldest entry
            head = (head + 1) % items.length;
        } else {
            count++;
        }
    }

    /**
     * Remove and return the front (oldest) entry.
     *
     * @return the front Actor, or null if the queue is empty
     */
    public final Actor dequeue() {
        if (count == 0) return null;

        // The slot is not cleared, so the Actor stays referenced until that slot is written again.
        Actor object = items[head];
        head = (head + 1) % items.length;
        count--;
        return object;
    }

    /**
     * Peek at the front entry without removing it.
     *
     * @return the front Actor, or null if the queue is empty
     */
    public final Actor peek() {
        if (count == 0) {
            System.out.println("Queue empty");
            return null;
        }
        return items[head];
    }

    /**
     * Peek at the back (most recently enqueued) entry without removing it.
     *
     * @return the back Actor, or null if the queue is empty
     */
    public final Actor peekLast() {
        if (count == 0) {
            System.out.println("Queue empty");
            return null;
        }
        // Wraps backwards: with tail at 0 the newest entry is in the last slot.
        int lastIndex = tail - 1;
        if (lastIndex < 0) lastIndex = items.length - 1;
        return items[lastIndex];
    }

    /**
     * Get the item at position {@code index} from the front of the queue
     * (0 = front, count-1 = back).
     *
     * @param index  zero-based offset from the front
     * @return the Actor at that position
     */
    public final Actor get(int index) {
        // Not checked against count, so an index of count or more returns a stale or null slot.
        // For example, head 5 and index 3 give slot 1 of 7.
        return items[(head + index) % items.length];
    }

    // ── Constructors ──────────────────────────────────────────────────────────

    /** The size argument is ignored; the buffer always holds 7 entries. */
    public ObjectQueue(int size)  {
        head  = 0;
        tail  = 0;
        count = 0;

        // Capacity is fixed at 7; an eighth enqueue drops the oldest entry.
        items = new Actor[7];
    }

    public ObjectQueue()  {
    }

    /**
     * Lookup for multiples of 15 from 0 to 345 only. Any other angle prints a message and returns
     * -99, so run values through normalizeAngle first.
     */
    public static float sin(int deg)
    {
        switch(deg)
        {
            case 0: return 0;
            case 15: return 0.2588190451025208f;
            case 30: return 0.5f;
            case 45: return 0.7071067811865475f;
            case 60: return 0.8660254037844386f;
            case 75: return 0.9659258262890683f;
            case 90: return 1;
            case 105: return 0.9659258262890683f;
            case 120: return 0.8660254037844387f;
            case 135: return 0.7071067811865476f;
            case 150: return 0.5f;
            case 165: return 0.2588190451025207f;
            case 180: return 0;
            case 195: return -0.2588190451025207f;
            case 210: return -0.5f;
            case 225: return -0.7071067811865475f;
            case 240: return -0.8660254037844386f;
            case 255: return -0.9659258262890683f;
            case 270: return -1;
            case 285: return -0.9659258262890683f;
            case 300: return -0.8660254037844385f;
            case 315: return -0.7071067811865475f;
            case 330: return -0.4999999999999998f;
            case 345: return -0.2588190451025203f;
        }

        String str = "NOT A VALID ANGLE!!!!!!  " + deg;
        System.out.println(str);
        return -99;
    }

    /**
     * Same table and -99 fallback as sin.
     */
    public static float cos(int deg)
    {
        switch(deg)
        {
            case 0: return 1;
            case 15: return 0.9659258262890683f;
            case 30: return 0.8660254037844387f;
            case 45: return 0.7071067811865476f;
            case 60: return 0.5f;
            case 75: return 0.2588190451025208f;
            case 90: return 0;
            case 105: return -0.2588190451025207f;
            case 120: return -0.5f;
            case 135: return -0.7071067811865475f;
            case 150: return -0.8660254037844386f;
            case 165: return -0.9659258262890683f;
            case 180: return -1;
            case 195: return -0.9659258262890683f;
            case 210: return -0.8660254037844385f;
            case 225: return -0.7071067811865475f;
            case 240: return -0.4999999999999998f;
            case 255: return -0.2588190451025203f;
            case 270: return 0;
            case 285: return 0.2588190451025207f;
            case 300: return 0.4999999999999999f;
            case 315: return 0.7071067811865475f;
            case 330: return 0.8660254037844385f;
            case 345: return 0.9659258262890684f;
        }

        String str = "NOT A VALID ANGLE!!!!!!  " + deg;
        System.out.println(str);

        return -99;
    }



    public final static int percentOf(int val, float perc) {
        // Float maths, then truncated toward zero: percentOf(250, 10) = 25, percentOf(7, 50) = 3.
        return (int) ((val * perc / 100));
    }

    /**
     * Corrects by at most 360 each way, so only -360 to 719 comes back in 0 to 359: 370 gives 10
     * and -15 gives 345, but 800 gives 440.
     */
    public static int normalizeAngle(int value)
    {
        if (value >= 360)
        {
            value -= 360;
        }

        if (value < 0)
        {
            value += 360;
        }

        return value;
    }

}
