// Stand-in for the cocos2d-android engine API: the label cache (there is nothing to cache here).
package org.cocos2d.nodes;

public class LabelManager {
	private static LabelManager shared;

	public static LabelManager sharedLabelManager() {
		if (shared == null)
			shared = new LabelManager();
		return shared;
	}

	public void removeAllLabels() {}
}
