/*
 * Places a container's children top to bottom in their add order. layoutContainer gives each child
 * its preferred height and the container's inner width, less a horizontal gap on both sides.
 * preferredLayoutSize adds up the same heights to report the size the container needs, and the
 * minimum size is the same as the preferred size.
 */
package de.lormetia.swing.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the components one under the other, each as high as it wants to be and as wide as the
 * container.
 */
public class VerticalLayout implements LayoutManager {
	private final int horizontalGap;
	private final int verticalGap;

	public VerticalLayout(int horizontalGap, int verticalGap) {
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
	}

	@Override
	public void layoutContainer(Container container) {
		Insets insets = container.getInsets();
		// Example: a container 300 wide with insets of 5 on each side and a gap of 10 gives 300 -
		// 5 - 5 - 20 = 270.
		int width = container.getWidth() - insets.left - insets.right - 2 * horizontalGap;
		int y = insets.top;
		for (Component component : container.getComponents()) {
			int height = component.getPreferredSize().height;
			component.setBounds(insets.left + horizontalGap, y, width, height);
			// A vertical gap follows every component, the last one included, and the preferred
			// height counts it the same way.
			y += height + verticalGap;
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container container) {
		Insets insets = container.getInsets();
		int width = 0;
		int height = 0;
		for (Component component : container.getComponents()) {
			Dimension size = component.getPreferredSize();
			width = Math.max(width, size.width);
			height += size.height + verticalGap;
		}
		return new Dimension(width + 2 * horizontalGap + insets.left + insets.right,
				height + insets.top + insets.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container container) {
		return preferredLayoutSize(container);
	}

	@Override
	public void addLayoutComponent(String name, Component component) {
	}

	@Override
	public void removeLayoutComponent(Component component) {
	}
}
