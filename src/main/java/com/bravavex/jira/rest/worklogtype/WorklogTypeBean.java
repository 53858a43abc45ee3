/*
 * Defines the JAXB-mapped bean, with root element worklogType, that carries one worklog type's id,
 * names, description, linked role, sequence, icon URL and status colour out of the REST layer. Its
 * nested Builder collects values through chained setters and copies them into a new bean in build,
 * which is how the bean gets filled, since the bean has no setters of its own.
 */
package com.bravavex.jira.rest.worklogtype;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "worklogType")
public class WorklogTypeBean
{
	@XmlElement
	String id;
	@XmlElement
	String name;
	@XmlElement
	String nameTranslation;
	@XmlElement
	String description;
	@XmlElement
	Long linkedRole;
	@XmlElement
	Long sequence;
	@XmlElement
	String iconurl;
	@XmlElement
	String statusColor;
	
    public static class Builder
    {
        String name;
        String nameTranslation;
        String id;
        String description;
        Long linkedRole;
        Long sequence;
        String iconurl;
        String statusColor;

        /**
         * Package-private, so code outside the package obtains a builder through newBuilder.
         */
        Builder()
        {
        	
        }
        
        public Builder name(String _name)
        {
            this.name = _name;
            return this;
        }

        public Builder nameTranslation(String _nameTranslation)
        {
            this.nameTranslation = _nameTranslation;
            return this;
        }

        public Builder id(String _id)
        {
            this.id = _id;
            return this;
        }


        public Builder description(String _description)
        {
            this.description = _description;
            return this;
        }
        
        public Builder iconurl(String _iconurl)
        {
            this.iconurl = _iconurl;
            return this;
        }

        public Builder linkedRole(Long _linkedRole)
        {
            this.linkedRole = _linkedRole;
            return this;
        }

        public Builder sequence(Long _sequence)
        {
            this.sequence = _sequence;
            return this;
        }

        public Builder statusColor(String _statusColor)
        {
            this.statusColor = _statusColor;
            return this;
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        /**
         * Each call creates a new bean from the current values, so one builder can yield several
         * beans; any field never set stays null in the bean.
         */
        public WorklogTypeBean build()
        {
        	WorklogTypeBean bean = new WorklogTypeBean();
            bean.name = this.name;
            bean.nameTranslation = this.nameTranslation;
            bean.id = this.id;
            bean.description = this.description;
            bean.sequence = this.sequence;
            bean.statusColor = this.statusColor;
            bean.iconurl = this.iconurl;
            bean.linkedRole = this.linkedRole;
               
            return bean;
        }
    }
    
}
