// Stand-in for the application server's descriptor bean: a node of a deployment descriptor.
package weblogic.descriptor;

public interface DescriptorBean {
  Descriptor getDescriptor();
}
