<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['projecte.titol']}" /></h2>
<dl>
	<dt><j:outputText text="#{msgs['projecte.codi']}" /></dt>
	<dd><j:outputText id="codi" text="#{projecte.codi}" /></dd>
	<dt><j:outputText text="#{msgs['projecte.nom']}" /></dt>
	<dd><j:outputText id="nom" text="#{projecte.nom}" /></dd>
	<dt><j:outputText text="#{msgs['projecte.dataObertura']}" /></dt>
	<dd><j:outputDate id="dataObertura" date="#{projecte.dataObertura}" /></dd>
	<dt><j:outputText text="#{msgs['projecte.dataTancament']}" /></dt>
	<dd><j:outputDate id="dataTancament" date="#{projecte.dataTancament}" /></dd>
	<dt><j:outputText text="#{msgs['projecte.cap']}" /></dt>
	<dd><j:outputText id="cap" text="#{projecte.capProjecte.nom}" /> <j:outputText text="#{projecte.capProjecte.cognom1}" /></dd>
</dl>
<h3><j:outputText text="#{msgs['projecte.empleats']}" /></h3>
<j:dataTable id="assignacions" elements="#{projecte.projecteEmpleats}" var="pe" emptyMessage="#{msgs['llistat.buit']}">
	<j:column title="#{msgs['assignacio.empleat']}" value="#{pe.empleat.nom}" />
	<j:column title="#{msgs['assignacio.dataInici']}" value="#{pe.dataInici}" />
	<j:column title="#{msgs['assignacio.dataFi']}" value="#{pe.dataFi}" />
	<j:column title="#{msgs['assignacio.perfil']}" value="#{pe.perfil.nom}" />
	<j:column title="#{msgs['assignacio.valoracio']}" value="#{pe.valoracio}" />
</j:dataTable>
