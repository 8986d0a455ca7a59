// Stand-in for JSR-211 CHAPI RequestListener: the empty type IapService.create() probes for.
package javax.microedition.content;

public interface RequestListener {
}
