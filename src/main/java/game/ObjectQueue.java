/*
 * Fixed-size ring buffer of Entity references that overwrites its oldest entry when full, plus
 * static helpers for angle math. push writes at tail, next removes from head, front and back peek
 * at either end, and tileAt reads by offset from head; head, tail and count together track the
 * live window. The trig helpers cover only multiples of 15 degrees from 0 to 345, so angles passed
 * in must be on that grid and inside one turn.
 */
package game;

public class ObjectQueue {

    Entity[] items;
    private int head = 0, tail = 0, count = 0;

    public ObjectQueue() {
    }

    public ObjectQueue(int capacity) {
        // the queue always holds seven slots
        items = new Entity[7];
    }

    public final void push(Entity item) {
        items[tail] = item;
        tail = (tail + 1) % items.length;
        // When already full the write lands on the oldest slot, so head moves past it and count
        // stays at capacity: with 7 items and head 2, a push overwrites slot 2 and head becomes 3.
        if (count == items.length) {
            head = (head + 1) % items.length;
        } else {
            count++;
        }
    }

    public final Entity next() {
        if (count == 0) {
            // Returns null on empty rather than throwing; the removed slot keeps its reference.
            return null;
        }
        Entity item = items[head];
        head = (head + 1) % items.length;
        count--;
        return item;
    }

    public final Entity front() {
        if (count == 0) {
            System.out.println("Queue empty");
            return null;
        }
        return items[head];
    }

    public final Entity back() {
        if (count == 0) {
            System.out.println("Queue empty");
            return null;
        }
        // tail is the next free slot, so the newest item sits one before it, wrapping from 0 to
        // the last slot.
        int index = tail - 1;
        if (index < 0) {
            index = items.length - 1;
        }
        return items[index];
    }

    public final Entity tileAt(int index) {
        // No check against count, so offsets past count return whatever the slot last held; with
        // head 5 and index 3 the slot read is (5 + 3) % 7 = 1.
        return items[(head + index) % items.length];
    }

    public static float sin(int degrees) {
        // Any degree value not listed prints a message and returns the sentinel -99.
        switch (degrees) {
            case 0:
                return 0f;
            case 345:
                return -0.2588190451025207f;
            case 15:
                return 0.25881904510252074f;
            case 330:
                return -0.5f;
            case 30:
                return 0.5f;
            case 315:
                return -0.7071067811865475f;
            case 45:
                return 0.7071067811865476f;
            case 300:
                return -0.8660254037844386f;
            case 60:
                return 0.8660254037844387f;
            case 285:
                return -0.9659258262890683f;
            case 75:
                return 0.9659258262890683f;
            case 270:
                return -1f;
            case 90:
                return 1f;
            case 255:
                return -0.9659258262890683f;
            case 105:
                return 0.9659258262890682f;
            case 240:
                return -0.8660254037844387f;
            case 120:
                return 0.8660254037844386f;
            case 225:
                return -0.7071067811865475f;
            case 135:
                return 0.7071067811865475f;
            case 210:
                return -0.5f;
            case 150:
                return 0.5f;
            case 195:
                return -0.2588190451025208f;
            case 165:
                return 0.25881904510252096f;
            case 180:
                return 0f;
        }
        String s = "NOT A VALID ANGLE!!!!!!  ";
        System.out.println(s += degrees);
        return -99f;
    }

    public static float cos(int degrees) {
        // Same 15-degree grid and -99 sentinel as sin; negative or 360-and-up inputs must be
        // wrapped first.
        switch (degrees) {
            case 0:
                return 1f;
            case 345:
                return 0.9659258262890683f;
            case 15:
                return 0.9659258262890683f;
            case 330:
                return 0.8660254037844387f;
            case 30:
                return 0.8660254037844387f;
            case 315:
                return 0.7071067811865476f;
            case 45:
                return 0.7071067811865476f;
            case 300:
                return 0.5f;
            case 60:
                return 0.5f;
            case 285:
                return 0.25881904510252074f;
            case 75:
                return 0.25881904510252074f;
            case 270:
                return 0f;
            case 90:
                return 0f;
            case 255:
                return -0.25881904510252113f;
            case 105:
                return -0.25881904510252085f;
            case 240:
                return -0.4999999999999999f;
            case 120:
                return -0.4999999999999998f;
            case 225:
                return -0.7071067811865476f;
            case 135:
                return -0.707106781186547f;
            case 210:
                return -0.8660254037844384f;
            case 150:
                return -0.8660254037844386f;
            case 195:
                return -0.9659258262890682f;
            case 165:
                return -0.9659258262890684f;
            case 180:
                return -1f;
        }
        String s = "NOT A VALID ANGLE!!!!!!  ";
        System.out.println(s += degrees);
        return -99f;
    }

    public static int percentOf(int amount, float percent) {
        // Float multiply then truncating cast: percentOf(200, 12.5f) is 25 and percentOf(7, 50f)
        // is 3.
        return (int) (amount * (percent) / 100f);
    }

    public static int wrapAngle(int angle) {
        // One correction each way, so only -360 to 719 land in 0 to 359: 370 gives 10 and -30
        // gives 330, but 800 gives 440.
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }
}
