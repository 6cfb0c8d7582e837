// Stand-in for the Cytoscape API: org.cytoscape.view.model.VisualProperty (an id only).
package org.cytoscape.view.model;

public record VisualProperty<T>(String id) {
}
